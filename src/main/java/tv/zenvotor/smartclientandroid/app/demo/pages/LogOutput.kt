/*
 * A fragment that lists cached log messages in a RecyclerView, with a spinner to choose the log
 * level. It acts as its own coroutine scope on the main dispatcher, backed by one Job. Adapter
 * updates from spinner selections and from the LogCache listener the adapter registers are all
 * launched in that scope. onDestroyView cancels the job and clears LogCache's listeners, so that
 * callback stops reaching the adapter.
 */
package tv.zenvotor.smartclientandroid.app.demo.pages

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dev.ixbelio.utils.log.LogLevel

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import tv.zenvotor.smartclientandroid.app.demo.R
import tv.zenvotor.smartclientandroid.lib.utils.Log
import tv.zenvotor.smartclientandroid.lib.utils.LogCache

class LogOutput : Fragment(), CoroutineScope {

    /**
     * Once job is cancelled in onDestroyView, coroutines launched later in this scope do not run
     * their bodies.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    private val job: Job = Job()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.log_output, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.logOutput).apply {
            layoutManager = LinearLayoutManager(this@LogOutput.context)
        }
        val adapter = LogOutputAdapter()
        requireView().findViewById<RecyclerView>(R.id.logOutput).adapter = adapter

        requireView().findViewById<Spinner>(R.id.spinner).run {
            // The entries are Log.LogLevel names in declaration order, so a spinner position
            // equals that enum's ordinal.
            this.adapter = ArrayAdapter(
                view.context,
                R.layout.log_output_row,
                R.id.message,
                Log.LogLevel.values().map { it.toString() }
            )
        }

        // Preselects the current LogCache level by its ordinal, which relies on the entries
        // sharing the enum's order.
        requireView().findViewById<Spinner>(R.id.spinner).setSelection(LogCache.logLevel.ordinal)

        requireView().findViewById<Spinner>(R.id.spinner)
            .onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                /* not used */
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                this@LogOutput.launch {
                    // Maps the position through dev.ixbelio's LogLevel, a different enum from the
                    // one that labels the spinner. Positions line up only while both enums list
                    // the same levels in the same order.
                    LogCache.logLevel = LogLevel.values()[position]
                    adapter.messages = LogCache.messagesFormatted
                }
            }
        }
    }

    override fun onDestroyView() {
        job.cancel()

        // This removes every LogCache listener, not only the one this fragment's adapter added.
        LogCache.listener.clear()
        super.onDestroyView()
    }
    private class LogViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(msg: String) {
            // The two-argument fromHtml exists from API 24, so older devices use the deprecated
            // overload. Either way, messages are rendered as HTML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // for versions equal or greater to API level 24.
                itemView.findViewById<TextView>(R.id.message).text =
                    Html.fromHtml(msg, Html.FROM_HTML_MODE_COMPACT)
            } else {
                // for versions lower than API level 24.
                @Suppress("DEPRECATION")
                itemView.findViewById<TextView>(R.id.message).text =
                    Html.fromHtml(msg)
            }
        }

        companion object {
            fun create(parent: ViewGroup): LogViewHolder {
                val view: View = LayoutInflater.from(parent.context)
                    .inflate(R.layout.log_output_row, parent, false)
                return LogViewHolder(view)
            }
        }
    }

    private inner class LogOutputAdapter :
        RecyclerView.Adapter<LogViewHolder>() {

        init {
            // Listener updates are shown reversed and are launched on the main dispatcher, because
            // the setter triggers a redraw.
            LogCache.listener.add { msgs ->
                this@LogOutput.launch {
                    messages = msgs.reversed()
                }
            }
        }

        var messages: List<String> = LogCache.messagesFormatted
            set(value) {
                // Every assignment redraws the whole list through notifyDataSetChanged; no diff is
                // computed.
                field = value
                notifyDataSetChanged()
            }

        override fun getItemCount(): Int {
            return messages.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): LogOutput.LogViewHolder {
            return LogViewHolder.create(parent)
        }

        override fun onBindViewHolder(holder: LogViewHolder, position: Int) {
            holder.bind(messages[position])
        }

    }
}
