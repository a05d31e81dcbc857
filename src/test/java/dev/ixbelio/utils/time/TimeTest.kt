/*
 * Tests TimeEx, an epoch-millisecond instant kept with a time zone. The tests cover formatting in
 * that zone and parsing back, the Moshi adapter that writes the millis and the zone id joined by a
 * bar, and the conversion to a ZonedDateTime.
 */
package dev.ixbelio.utils.time

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import java.time.ZoneId
import java.util.TimeZone

class TimeTest {

    private val berlin = TimeZone.getTimeZone("Europe/Berlin")

    @Test
    fun formattedTimeParsesBack() {
        val time = TimeEx(1_700_000_000_123, berlin)
        assertEquals("2023-11-14 23:13:20.123", time.formatTime())
        // Parsing the formatted text with the same zone gives an equal TimeEx, milliseconds
        // included.
        assertEquals(time, time.formatTime().parse(berlin))
        assertEquals(0L, "1970-01-01 00:00:00.000".parse(GMT).millis)
    }

    @Test
    fun jsonAdapterRoundTrip() {
        val adapter = Moshi.Builder().add(TimeExJsonAdapter()).build().adapter(ITimeEx::class.java)
        val time = TimeEx(1_700_000_000_123, berlin)
        val json = adapter.toJson(time)
        assertEquals("\"1700000000123|Europe/Berlin\"", json)
        assertEquals(time, adapter.fromJson(json))
        // Without the separator the text is a date in GMT.
        assertEquals(TimeEx(0, GMT), adapter.fromJson("\"1970-01-01 00:00:00.000\""))
        // A millisecond part that is not a number comes back as a JsonDataException, with the
        // NumberFormatException as its cause.
        val failure = assertThrows(JsonDataException::class.java) { adapter.fromJson("\"soon|GMT\"") }
        assertEquals(NumberFormatException::class.java, failure.cause?.javaClass)
    }

    @Test
    fun zoneDateTimeIsInTheDefaultZone() {
        val zoned = TimeEx(1_000, berlin).zoneDateTime
        assertEquals(1_000L, zoned.toInstant().toEpochMilli())
        // The zoned value keeps the instant but uses the system default zone, not the zone the
        // TimeEx was given.
        assertEquals(ZoneId.systemDefault(), zoned.zone)
    }
}
