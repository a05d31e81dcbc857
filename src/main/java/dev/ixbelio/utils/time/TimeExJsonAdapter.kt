package dev.ixbelio.utils.time

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import dev.ixbelio.utils.json.JsonAdapter
import java.util.TimeZone

internal class TimeExJsonAdapter : JsonAdapter<ITimeEx>() {

    @ToJson
    override fun toJson(value: ITimeEx) = "${value.millis}|${value.zone.id}"

    @FromJson
    override fun fromJson(json: String): ITimeEx {
        // Expected format is "<millis>|<zone id>"; anything else is parsed as a date string in GMT.
        val parts = json.split("|").takeIf { it.size >= 2 }
        return if (parts != null) {
            // Unknown zone ids become GMT; a non-numeric millis part throws NumberFormatException.
            TimeEx(parts[0].toLong(), TimeZone.getTimeZone(parts[1]))
        } else {
            json.parse(GMT)
        }
    }
}
