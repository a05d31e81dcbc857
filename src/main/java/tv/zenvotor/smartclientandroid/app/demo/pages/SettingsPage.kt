/*
 * Gives the user a debug screen for editing ad and player settings, with each value read from and
 * written back to the IDebugSettings object that the class delegates to. Once the view exists,
 * spinner adapters are filled, loadSettings copies the current values into the widgets, and only
 * then are change listeners attached, so each later edit is written back at once through a
 * matching store method. The store methods mostly use nullWhenUnchanged, so a value equal to its
 * configuration or ad slot default is saved as null. Closing the page flushes the remaining values
 * through storeSettings.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.SimpleAdapter
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputEditText
import com.iab.omid.library.smartcliptv.adsession.ImpressionType
import dev.ixbelio.utils.misc.cast
import java.util.Locale
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.TopLevel
import tv.zenvotor.smartclientandroid.lib.dto.SxClickType
import tv.zenvotor.smartclientandroid.lib.dto.SxConfiguration
import tv.zenvotor.smartclientandroid.lib.dto.SxConnectionType
import tv.zenvotor.smartclientandroid.lib.dto.SxDeviceType
import tv.zenvotor.smartclientandroid.lib.utils.IDebugSettings

/**
 * Every unqualified setting property, such as adTag, adSlot or clickType, is read from and
 * assigned to the delegated settings object, so the load and store methods share their state
 * through it.
 */
class SettingsPage(settings: IDebugSettings) : Fragment(),
	IDebugSettings by settings {

	/**
	 * Set when the ad tag field forces the spinner back to position 0, so that the single
	 * selection event this causes does not run the position 0 branch and clear the text the user
	 * just typed.
	 */
	private var ignoreNextSelectionEvent: Boolean = false

	// Falls back to a default configuration when none is set
	private val config: SxConfiguration = settings.configuration ?: SxConfiguration()

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?,
	) = inflater.inflate(R.layout.fragment_settings, container, false)

	/**
	 * Order matters here: adapters must exist before loadSettings, because the spinner loads pick
	 * positions from adapter items. Text watchers are attached after loading, so the setText calls
	 * inside the loads do not trigger stores.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		requireView().findViewById<Spinner>(R.id.customAdTagsSpinner).apply {
			// The entries array is used in two ways: as spinner rows here, and as a lookup by
			// position in the load and store methods, so rows and array indices must stay aligned.
			adapter = SimpleAdapter(
				view.context,
				this@SettingsPage.resources.getStringArray(R.array.settings_ad_tags_entries).map {
					mapOf("Value" to it)
				},
				R.layout.custom_spinner_item,
				arrayOf("Value"), //from
				intArrayOf(R.id.spinner_item), //to
			)
		}
		requireView().findViewById<Spinner>(R.id.customDeviceType).apply {
			adapter = ArrayAdapter(
				view.context,
				android.R.layout.simple_list_item_1,
				SxDeviceType.values().map { it.toString() },
			)
		}
		requireView().findViewById<Spinner>(R.id.customNetworkReachability).apply {
			adapter = ArrayAdapter(
				view.context,
				android.R.layout.simple_list_item_1,
				SxConnectionType.values().map { it.toString() },
			)
		}
		// Lets the hosting activity reload every widget after it resets the settings;
		// onDestroyView replaces this with an empty callback.
		activity?.cast<TopLevel>()?.onSettingsReset = {
			loadSettings()
		}
		loadSettings()
		requireView().findViewById<Spinner>(R.id.customAdTagsSpinner)
			.onItemSelected { position ->
				if (ignoreNextSelectionEvent) {
					ignoreNextSelectionEvent = false
					return@onItemSelected
				}
				// Position 0 is the free entry with no fixed tag, so the field is cleared. Any
				// other position copies that entry's text into the field. That text is in the
				// entries array, so the field's watcher does not force the spinner back to 0.
				if (position == 0) {
					requireView().findViewById<TextInputEditText>(R.id.customAdTagUrlEditText).text?.clear()
				} else {
					requireView().findViewById<TextInputEditText>(R.id.customAdTagUrlEditText).setText(
						resources.getStringArray(R.array.settings_ad_tags_entries)[position],
						TextView.BufferType.EDITABLE,
					)
				}
				// Stored immediately and again in onDestroyView.
				storeAdTag()
			}

		requireView().findViewById<TextInputEditText>(R.id.customAdTagUrlEditText)
			.afterTextChanged {
				// Text that matches no listed entry counts as a custom tag, so the spinner is
				// moved to position 0. Example: typing a URL that is not in the array sets the
				// flag, selects 0, and the resulting selection event is skipped, which leaves the
				// typed URL in place.
				if (!resources.getStringArray(R.array.settings_ad_tags_entries).contains(it.toString())) {
					ignoreNextSelectionEvent = true
					requireView().findViewById<Spinner>(R.id.customAdTagsSpinner)
						.setSelection(0)
				}
				storeAdTag()
			}

		requireView().findViewById<TextInputEditText>(R.id.customAdTitleEditText)
			.afterTextChanged { storeAdHeaderText() }

		requireView().findViewById<TextInputEditText>(R.id.customAdvertiserIdEditText)
			.afterTextChanged { storeAdvertiserId() }

		requireView().findViewById<TextInputEditText>(R.id.adSkipOffsetEditText)
			.afterTextChanged { storeSkipOffset() }

		requireView().findViewById<Spinner>(R.id.customDeviceType).onItemSelected { storeDeviceType() }

		requireView().findViewById<Spinner>(R.id.customNetworkReachability)
			.onItemSelected { storeNetworkReachability() }

		requireView().findViewById<TextInputEditText>(R.id.customDisplayWidthEditText)
			.afterTextChanged { storeDisplayWidth() }

		requireView().findViewById<TextInputEditText>(R.id.customDisplayHeightEditText)
			.afterTextChanged { storeDisplayHeight() }

		requireView().findViewById<TextInputEditText>(R.id.customDesiredBitrateEditText)
			.afterTextChanged { storeDesiredBitrate() }

		requireView().findViewById<TextInputEditText>(R.id.customDesiredMimetypesEditText)
			.afterTextChanged { storeDesiredMimeTypes() }

		// The opener, closer and bumper each share one store method between their text field and
		// their force switch, so changing either one saves both values.
		requireView().findViewById<TextInputEditText>(R.id.settingsOpenerEditTextEditText)
			.afterTextChanged { storeOpenerSettings() }
		requireView().findViewById<Switch>(R.id.settingsOpenerForce)
			.setOnCheckedChangeListener { _, _ -> storeOpenerSettings() }

		requireView().findViewById<TextInputEditText>(R.id.settingsCloserEditTextEditText)
			.afterTextChanged { storeCloserSettings() }
		requireView().findViewById<Switch>(R.id.settingsCloserForce)
			.setOnCheckedChangeListener { _, _ -> storeCloserSettings() }

		requireView().findViewById<TextInputEditText>(R.id.settingsBumperEditTextEditText)
			.afterTextChanged { storeBumperSettings() }
		requireView().findViewById<Switch>(R.id.settingsBumperForce)
			.setOnCheckedChangeListener { _, _ -> storeBumperSettings() }

		requireView().findViewById<Switch>(R.id.settingsSeparationForOutstream)
			.setOnCheckedChangeListener { _, _ -> storeSeparationForOutstreamSettings() }

		requireView().findViewById<Switch>(R.id.useCoreAsProgressSourceSwitch)
			.setOnCheckedChangeListener { _, _ -> storeUseCoreAsProgressSource() }

		// Content video rows are expected to read "label: url"; the load and store methods rely on
		// that separator.
		requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner)
			.onItemSelected { storeContentVideoUrl() }

		requireView().findViewById<Spinner>(R.id.customClickType)
			.onItemSelected { storeClickType() }

		requireView().findViewById<Switch>(R.id.showMuteButtonSwitch)
			.setOnCheckedChangeListener { _, _ -> storeShowMuteButton() }

		requireView().findViewById<TextInputEditText>(R.id.userAgentEditText)
			.afterTextChanged { storeUserAgent() }

		// All four OMID widgets call the same storeOmid, which re-saves every OMID value whenever
		// any one of them changes.
		requireView().findViewById<TextInputEditText>(R.id.omidPartnerNameEditText)
			.afterTextChanged { storeOmid() }

		requireView().findViewById<TextInputEditText>(R.id.omidPartnerSdkOrAppVersionEditText)
			.afterTextChanged { storeOmid() }

		requireView().findViewById<TextInputEditText>(R.id.omidContentUriEditText)
			.afterTextChanged { storeOmid() }

		requireView().findViewById<Spinner>(R.id.omidImpressionTypeSpinner)
			.onItemSelected { storeOmid() }
	}



	/**
	 * Saves every widget before the view goes away, while requireView still works. It then
	 * detaches the reset callback and clears the menu item type on the host activity.
	 */
	override fun onDestroyView() {
		storeSettings()
		activity?.cast<TopLevel>()?.apply {
			menuItemType = null
			onSettingsReset = {}
		}
		hideKeyboard()
		super.onDestroyView()
	}

	/**
	 * Each load reads the override from the settings and, when it is null, falls back to the
	 * configuration, the ad slot or the device.
	 */
	private fun loadSettings() {
		loadAdTag()
		loadAdTitle()
		loadAdvertiserId()
		loadSkipOffset()
		loadDeviceType()
		loadNetworkReachability()
		loadDisplayWidth()
		loadDisplayHeight()
		loadDesiredBitrate()
		loadDesiredMimeTypes()
		loadOpenerSettings()
		loadCloserSettings()
		loadBumperSettings()
		loadSeparationForOutstream()
		loadUseCoreAsProgressSource()
		loadContentVideoUrl()
		loadClickType()
		loadShowMuteButton()
		loadUserAgent()
		loadOmid()
	}

	private fun loadAdTag() {
		val adTags = resources.getStringArray(R.array.settings_ad_tags_entries)
		// The fallback order is the stored tag, then the ad slot's tag, then the entry at index 1
		// of the array.
		val adTag = adTag ?: adSlot?.adTag ?: adTags[1]

		// indexOf gives -1 for a tag that is not in the array, and max turns that into 0. Example:
		// a stored custom URL gives -1, which becomes position 0.
		val position = kotlin.math.max(0, adTags.indexOf(adTag))
		// Without animation the spinner lays out at once, before the listener is attached on
		// opening, so no later selection event clears an unlisted tag at position 0.
		requireView().findViewById<Spinner>(R.id.customAdTagsSpinner).setSelection(position, false)
		// At position 0 the field shows the unlisted tag itself. Otherwise it shows the text of the
		// entry at that position.
		requireView().findViewById<TextInputEditText>(R.id.customAdTagUrlEditText).setText(
			if (position == 0) adTag else adTags[position],
			TextView.BufferType.EDITABLE,
		)
	}

	/**
	 * config.title holds a string resource id, with 0 meaning no title. A non-zero id is resolved
	 * with getString, and the field is left empty otherwise.
	 */
	private fun loadAdTitle() {
		requireView().findViewById<TextInputEditText>(R.id.customAdTitleEditText).setText(
			adTitle ?: config.title.takeIf { it != 0 }?.let(::getString) ?: "",
			TextView.BufferType.EDITABLE,
		)
	}

	private fun loadAdvertiserId() {
		requireView().findViewById<TextInputEditText>(R.id.customAdvertiserIdEditText).setText(
			advertiserId ?: config.ifa,
			TextView.BufferType.EDITABLE,
		)
	}

	/**
	 * A skip duration of 0 or less counts as unset and shows an empty field. Example: skipOffset
	 * null and skipAdDuration 0 give "".
	 */
	private fun loadSkipOffset() {
		requireView().findViewById<TextInputEditText>(R.id.adSkipOffsetEditText).setText(
			(skipOffset ?: config.skipAdDuration.takeIf { it > 0 } ?: "").toString(),
			TextView.BufferType.EDITABLE,
		)
	}

	/**
	 * Without a stored type, the type is detected from the context. The matching row is found by
	 * comparing string forms. If no row matches, the current selection is kept, and only a null
	 * type selects position 0.
	 */
	private fun loadDeviceType() {
		(deviceType
			?: context?.let { SxDeviceType.getDeviceType(it) })
		?.let { type ->
			for (pos in 0 until requireView().findViewById<Spinner>(R.id.customDeviceType).adapter.count) {
				if (requireView().findViewById<Spinner>(R.id.customDeviceType).adapter.getItem(pos).toString() == type.toString()) {
					requireView().findViewById<Spinner>(R.id.customDeviceType).setSelection(pos)
				}
			}
		} ?: run {
			requireView().findViewById<Spinner>(R.id.customDeviceType).setSelection(0)
		}
	}

	/**
	 * Works the same way as loadDeviceType, with the connection type detected from the context as
	 * the fallback.
	 */
	private fun loadNetworkReachability() {
		(networkReachability
			?: context?.let { SxConnectionType.getConnectionType(it) })
		?.let { type ->
			for (pos in 0 until requireView().findViewById<Spinner>(R.id.customNetworkReachability).adapter.count) {
				if (requireView().findViewById<Spinner>(R.id.customNetworkReachability).adapter.getItem(pos).toString() == type.toString()) {
					requireView().findViewById<Spinner>(R.id.customNetworkReachability)
						.setSelection(pos)
				}
			}
		} ?: run {
			requireView().findViewById<Spinner>(R.id.customNetworkReachability).setSelection(0)
		}
	}

	/**
	 * The value shown is the stored width or, failing that, the width reported for the context. If
	 * neither is available, the field is cleared.
	 */
	private fun loadDisplayWidth() {
		(displayWidth
			?: context?.let(::getDisplayWidth))
		?.apply {
			requireView().findViewById<TextInputEditText>(R.id.customDisplayWidthEditText)
				.setText(toString(), TextView.BufferType.EDITABLE)
		} ?: run {
			requireView().findViewById<TextInputEditText>(R.id.customDisplayWidthEditText).editableText.clear()
		}
	}

	private fun loadDisplayHeight() {
		(displayHeight
			?: context?.let(::getDisplayHeight))
		?.apply {
			requireView().findViewById<TextInputEditText>(R.id.customDisplayHeightEditText)
				.setText(toString(), TextView.BufferType.EDITABLE)
		} ?: run {
			requireView().findViewById<TextInputEditText>(R.id.customDisplayHeightEditText).editableText.clear()
		}
	}

	/**
	 * A bitrate of 0 or less counts as unset and clears the field. Example: desiredBitrate null
	 * and config.desiredBitrate 0 give an empty field.
	 */
	private fun loadDesiredBitrate() {
		(desiredBitrate ?: config.desiredBitrate).takeIf { it > 0 }
			?.apply {
				requireView().findViewById<TextInputEditText>(R.id.customDesiredBitrateEditText)
					.setText(toString(), TextView.BufferType.EDITABLE)
			} ?: run {
			requireView().findViewById<TextInputEditText>(R.id.customDesiredBitrateEditText).editableText.clear()
		}
	}

	/**
	 * The list is shown comma separated, and storeDesiredMimeTypes splits it again on the same
	 * comma.
	 */
	private fun loadDesiredMimeTypes() {
		requireView().findViewById<TextInputEditText>(R.id.customDesiredMimetypesEditText).setText(
			(desiredMimeTypes ?: config.desiredMimeTypes).joinToString(","),
			TextView.BufferType.EDITABLE,
		)
	}

	private fun loadOpenerSettings() {
		requireView().findViewById<TextInputEditText>(R.id.settingsOpenerEditTextEditText).setText(
			opener ?: adSlot?.opener ?: "",
			TextView.BufferType.EDITABLE,
		)
		// Unlike the closer and bumper, the force flag here has no ad slot fallback.
		requireView().findViewById<Switch>(R.id.settingsOpenerForce).isChecked = forceOpener
			?: false
	}

	private fun loadCloserSettings() {
		requireView().findViewById<TextInputEditText>(R.id.settingsCloserEditTextEditText).setText(
			closer ?: adSlot?.closer ?: "",
			TextView.BufferType.EDITABLE,
		)
		requireView().findViewById<Switch>(R.id.settingsCloserForce).isChecked = forceCloser
			?: adSlot?.forceCloser
				?: false
	}

	private fun loadBumperSettings() {
		requireView().findViewById<TextInputEditText>(R.id.settingsBumperEditTextEditText).setText(
			bumper ?: adSlot?.bumper ?: "",
			TextView.BufferType.EDITABLE,
		)
		requireView().findViewById<Switch>(R.id.settingsBumperForce).isChecked = forceBumper
			?: adSlot?.forceBumper
				?: false
	}

	private fun loadSeparationForOutstream() {
		requireView().findViewById<Switch>(R.id.settingsSeparationForOutstream).isChecked =
			separationForOutstream
	}

	private fun loadUseCoreAsProgressSource() {
		requireView().findViewById<Switch>(R.id.useCoreAsProgressSourceSwitch).isChecked =
			useCoreAsProgressSource
	}

	/**
	 * Each row's text after "label: " is compared with the stored URL. With no stored URL,
	 * position 1 is selected.
	 */
	private fun loadContentVideoUrl() {
		contentVideo?.let { url ->
			for (pos in 0 until requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner).adapter.count) {
				if (requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner).adapter.getItem(
						pos
					).toString().split(": ")[1] == url
				) {
					requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner)
						.setSelection(pos)
				}
			}
		} ?: run {
			//default to second option
			requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner).setSelection(1)
		}
	}

	/**
	 * The enum ordinal is used directly as the spinner position, so the spinner rows must follow
	 * SxClickType's declaration order.
	 */
	private fun loadClickType() {
		requireView().findViewById<Spinner>(R.id.customClickType)
			.setSelection((clickType?: config.clickType).ordinal)
	}

	/**
	 * If neither the override nor the configuration sets it, the switch defaults to on.
	 */
	private fun loadShowMuteButton() {
		requireView().findViewById<Switch>(R.id.showMuteButtonSwitch).isChecked =
			showMuteButton ?: config.showMuteToggleButton ?: true
	}

	private fun loadUserAgent() {
		requireView().findViewById<TextInputEditText>(R.id.userAgentEditText).setText(
			userAgent ?: config.userAgent,
			TextView.BufferType.EDITABLE,
		)
	}

	private fun loadOmid() {
		val omidConfig = config.omidConfig
		requireView().findViewById<TextInputEditText>(R.id.omidPartnerNameEditText).setText(
			omidPartnerName ?: omidConfig.partnerName ?: "",
			TextView.BufferType.EDITABLE,
		)
		requireView().findViewById<TextInputEditText>(R.id.omidPartnerSdkOrAppVersionEditText).setText(
			omidPartnerSdkOrAppVersion ?: omidConfig.partnerSdkOrAppVersion ?: "",
			TextView.BufferType.EDITABLE,
		)
		requireView().findViewById<TextInputEditText>(R.id.omidContentUriEditText).setText(
			omidContentUri ?: omidConfig.contentUri ?: "",
			TextView.BufferType.EDITABLE,
		)
		// As with click type, the row order must match ImpressionType's declaration order, and
		// UNSPECIFIED is used when no type is set.
		requireView().findViewById<Spinner>(R.id.omidImpressionTypeSpinner).setSelection(
			(omidImpressionType ?: omidConfig.impressionType ?: ImpressionType.UNSPECIFIED).ordinal,
		)
	}

	/**
	 * Called from onDestroyView to flush all widget values.
	 */
	private fun storeSettings() {
		storeAdTag()
		storeAdHeaderText()
		storeAdvertiserId()
		storeSkipOffset()
		storeDeviceType()
		storeNetworkReachability()
		storeDisplayWidth()
		storeDisplayHeight()
		storeDesiredBitrate()
		storeDesiredMimeTypes()
		storeOpenerSettings()
		storeCloserSettings()
		storeBumperSettings()
		storeSeparationForOutstreamSettings()
		storeContentVideoUrl()
		storeClickType()
		storeShowMuteButton()
		storeUserAgent()
		storeOmid()
	}

	/**
	 * A non-blank field wins; otherwise the spinner entry is used, unless position 0 is selected,
	 * which gives null. A result equal to the ad slot's tag is stored as null, so the slot's tag
	 * is used again.
	 */
	private fun storeAdTag() {
		adTag = nullWhenUnchanged(
			with(requireView().findViewById<TextInputEditText>(R.id.customAdTagUrlEditText)) {
				// Prefer InputField ad tag
				if (!text.isNullOrBlank()) {
					text.toString()
				} else {
					with(requireView().findViewById<Spinner>(R.id.customAdTagsSpinner)) {
						if (selectedItemPosition > 0) {
							this@SettingsPage.resources.getStringArray(R.array.settings_ad_tags_entries)[selectedItemPosition]
						} else {
							null
						}
					}
				}
			},
			adSlot?.adTag,
		)
	}

	private fun storeAdHeaderText() {
		// A title equal to the configuration's resolved title string is stored as null, and so is
		// a blank field.
		adTitle = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.customAdTitleEditText).text.toString()
				.nullIfBlank(),
			config.title.takeIf { it != 0 }?.let(::getString)
		)
	}

	private fun storeAdvertiserId() {
		advertiserId = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.customAdvertiserIdEditText).text.toString()
				.nullIfBlank(),
			config.ifa
		)
	}

	/**
	 * skipOffset is assigned only when the result is non-null. Example: with skipAdDuration 5,
	 * typing 5 or "abc" gives null and leaves the previous skipOffset as it was.
	 */
	private fun storeSkipOffset() {
		nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.adSkipOffsetEditText).text.toString()
				.toIntOrNull(),
			config.skipAdDuration
		)?.let { skipOffset = it }
	}

	/**
	 * A row showing the none string clears the type. Any other row is upper-cased with the default
	 * locale and passed to valueOf, so the row text upper-cased must name an enum constant.
	 */
	private fun storeDeviceType() {
		deviceType = requireView().findViewById<Spinner>(R.id.customDeviceType)
			.selectedItem.toString().nullIfBlank()?.let {
				if (context?.getString(R.string.none) != it)
					SxDeviceType.valueOf(it.uppercase(Locale.getDefault())) else null
			}
	}

	private fun storeNetworkReachability() {
		networkReachability = requireView().findViewById<Spinner>(R.id.customNetworkReachability)
			.selectedItem.toString().nullIfBlank()?.let {
				// Unlike device type, the row text goes to valueOf unchanged.
				if (context?.getString(R.string.none) != it) SxConnectionType.valueOf(it) else null
			}
	}

	/**
	 * A non-numeric or empty field stores nothing. A number equal to the current width, or to the
	 * width reported for the context, is also skipped, so clearing the field keeps the last value.
	 */
	private fun storeDisplayWidth() {
		requireView().findViewById<TextInputEditText>(R.id.customDisplayWidthEditText).text.toString()
			.toIntOrNull()?.let {
				nullWhenUnchanged(it, displayWidth ?: context?.let(::getDisplayWidth))
			}?.let { displayWidth = it }
	}

	/**
	 * Same rules as storeDisplayWidth, applied to the height.
	 */
	private fun storeDisplayHeight() {
		requireView().findViewById<TextInputEditText>(R.id.customDisplayHeightEditText).text.toString()
			.toIntOrNull()?.let {
				nullWhenUnchanged(it, displayHeight ?: context?.let(::getDisplayHeight))
			}?.let { displayHeight = it }
	}

	/**
	 * Blank or non-numeric input is ignored. A number is saved only if it differs from the current
	 * bitrate or the configuration's bitrate.
	 */
	private fun storeDesiredBitrate() {
		requireView().findViewById<TextInputEditText>(R.id.customDesiredBitrateEditText)
			.text.toString().nullIfBlank()?.toIntOrNull()
			?.let { nullWhenUnchanged(it, desiredBitrate ?: config.desiredBitrate) }
			?.let { desiredBitrate = it }
	}

	/**
	 * The raw text is compared with the current list joined by commas. Only a change is written:
	 * blank text clears the list, and other text is split on commas without trimming. Example: "a,
	 * b" gives "a" and " b".
	 */
	private fun storeDesiredMimeTypes() {
		nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.customDesiredMimetypesEditText)
				.text.toString(),
			(desiredMimeTypes ?: config.desiredMimeTypes).joinToString(",")
		)?.let {
			desiredMimeTypes = it.nullIfBlank()?.split(",")
		}
	}

	/**
	 * The text is compared with the ad slot's opener, but the force switch state is always stored
	 * as is.
	 */
	private fun storeOpenerSettings() {
		opener = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.settingsOpenerEditTextEditText).text.toString()
				.nullIfBlank(),
			adSlot?.opener
		)
		forceOpener = requireView().findViewById<Switch>(R.id.settingsOpenerForce).isChecked
	}

	private fun storeCloserSettings() {
		closer = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.settingsCloserEditTextEditText).text.toString()
				.nullIfBlank(),
			adSlot?.closer
		)
		forceCloser = requireView().findViewById<Switch>(R.id.settingsCloserForce).isChecked
	}

	private fun storeBumperSettings() {
		bumper = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.settingsBumperEditTextEditText).text.toString()
				.nullIfBlank(),
			adSlot?.bumper
		)
		forceBumper = requireView().findViewById<Switch>(R.id.settingsBumperForce).isChecked
	}

	private fun storeSeparationForOutstreamSettings() {
		separationForOutstream =
			requireView().findViewById<Switch>(R.id.settingsSeparationForOutstream).isChecked
	}

	private fun storeUseCoreAsProgressSource() {
		useCoreAsProgressSource =
			requireView().findViewById<Switch>(R.id.useCoreAsProgressSourceSwitch).isChecked
	}

	/**
	 * Takes the URL part of the selected "label: url" row.
	 */
	private fun storeContentVideoUrl() {
		contentVideo = requireView().findViewById<AppCompatSpinner>(R.id.contentVideoSpinner)
			.selectedItem.toString().split(": ")[1]
	}

	/**
	 * The selected position is used as an index into SxClickType.values(), and the result is
	 * stored as null when it equals the configuration's click type.
	 */
	private fun storeClickType() {
		clickType = nullWhenUnchanged(
			SxClickType.values()[requireView().findViewById<Spinner>(R.id.customClickType)
				.selectedItemPosition],
			config.clickType
		)
	}

	/**
	 * The switch state is stored as null when it matches the configuration's mute toggle setting.
	 */
	private fun storeShowMuteButton() {
		showMuteButton = nullWhenUnchanged(
			requireView().findViewById<Switch>(R.id.showMuteButtonSwitch).isChecked,
			config.showMuteToggleButton
		)
	}

	private fun storeUserAgent() {
		userAgent = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.userAgentEditText).text.toString()
				.nullIfBlank(), config.userAgent
		)
	}

	/**
	 * These text fields are not passed through nullIfBlank, so an unchanged value becomes null
	 * while other text, empty text included, is stored as typed.
	 */
	private fun storeOmid() {
		val omidConfig = config.omidConfig
		omidPartnerName = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.omidPartnerNameEditText).text.toString(),
			omidConfig.partnerName
		)
		omidPartnerSdkOrAppVersion = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.omidPartnerSdkOrAppVersionEditText).text.toString(),
			omidConfig.partnerSdkOrAppVersion
		)
		omidContentUri = nullWhenUnchanged(
			requireView().findViewById<TextInputEditText>(R.id.omidContentUriEditText).text.toString(),
			omidConfig.contentUri
		)
		// The impression type is assigned only when the selected position differs from the
		// configuration's ordinal. Otherwise the previous override is left in place.
		nullWhenUnchanged(
			requireView().findViewById<Spinner>(R.id.omidImpressionTypeSpinner).selectedItemPosition,
			omidConfig.impressionType.ordinal
		)?.takeIf { it != omidConfig.impressionType.ordinal }
			?.let { omidImpressionType = ImpressionType.values()[it] }
	}

	/**
	 * Returns null when value equals originalContent, and null here tells the settings to use
	 * their default. Example: value 30 with original 30 gives null, and value 45 gives 45.
	 */
	private fun <T> nullWhenUnchanged(value: T, originalContent: T?) =
		if (value == originalContent) null else value

	private fun String?.nullIfBlank() = if (isNullOrBlank()) null else this

	/**
	 * Does nothing when there is no activity or no focused view. Otherwise it asks the input
	 * method manager to hide the keyboard for the focused view's window.
	 */
	private fun Fragment.hideKeyboard() =
		this.activity?.currentFocus?.let {
			val imm = getInputMethodManager()
			imm?.hideSoftInputFromWindow(it.windowToken, 0)
		}

}
