/*
 * Shows version information in a layout: the app's build version name, a fixed SDK version text, a
 * service version read from a bundled JavaScript asset, and an OMID version resolved through Koin.
 * onCreateView inflates the layout, onViewCreated fills the four text views, and onDestroyView
 * clears the host activity's menu item type when that activity is a TopLevel.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import org.koin.core.qualifier.named

import tv.zenvotor.smartclientandroid.app.demo.BuildConfig
import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.app.demo.TopLevel
import tv.zenvotor.smartclientandroid.app.demo.utils.readAsset
import tv.zenvotor.smartclientandroid.lib.di.ConstantsDi

/**
 * UI-Fragment to show build-details like used sdk-version, versions of
 * the internal components, etc.
 */
class InfoFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.info_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.appVersionNumText).text = BuildConfig.VERSION_NAME
        view.findViewById<TextView>(R.id.sdkNumText).text = "2.2.2-dev-1"
        // If the fragment has no context, the javascript text view keeps whatever text the layout
        // gives it.
        context?.readAsset("smartclientcore.min.js")?.let { javascript ->
            val versionRegex = Regex("serviceVersion:\"(.*?)\"")
            val match: String = versionRegex.find(javascript)?.groupValues?.getOrNull(1)
                ?: getString(R.string.version_unknown)

            view.findViewById<TextView>(R.id.javascriptNumText).text = match
        }
        view.findViewById<TextView>(R.id.omidNumText).text =
            ConstantsDi().koin.get<String>(named("OMID_VERSION"))

    }

    /**
     * Resets menuItemType only when the host is a TopLevel; any other activity is left untouched.
     */
    override fun onDestroyView() {
        (activity as? TopLevel)?.menuItemType = null
        super.onDestroyView()
    }

}
