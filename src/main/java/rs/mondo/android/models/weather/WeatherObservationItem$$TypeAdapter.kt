package rs.mondo.android.models.weather

import g.e.a.h_2
import g.e.a.j_2
import g.e.a.l.b
import g.e.a.l.c

import java.io.IOException

/**
 * XML adapter mapping an observation element's child elements onto the matching properties, each
 * of which holds plain text.
 */
class `WeatherObservationItem$$TypeAdapter` :
    c<WeatherObservationItem> {

    /**
     * Keyed by child tag name, and looked up with the exact name read from the stream, so tags
     * that differ in case do not match.
     */
    private val childElementBinders: MutableMap<String, b<WeatherObservationItem>> =
    HashMap<String, b<WeatherObservationItem>>()

    init {
        // Every binder first drains the element's attributes: with the strict setting on, any
        // attribute not starting with xmlns fails the parse, otherwise it is skipped; the text is
        // then stored as is.
        this.childElementBinders["symbol"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.symbol = reader.J()
            }
        }
        this.childElementBinders["datetime"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.datetime = reader.J()
            }
        }
        this.childElementBinders["temperature"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.temperature = reader.J()
            }
        }
        this.childElementBinders["mslp"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.mslp = reader.J()
            }
        }
        this.childElementBinders["windspeed"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.windspeed = reader.J()
            }
        }
        this.childElementBinders["winddir"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.winddir = reader.J()
            }
        }
        this.childElementBinders["humid"] = object: b<WeatherObservationItem> {
            override fun fromXml(reader: h_2, config: g.e.a.b, item: WeatherObservationItem) {
                while (reader.f()) {
                    val name = reader.u()
                    if (config.a() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.v0())
                    }
                    else reader.c0()
                }
item.humid = reader.J()
            }
        }
    }

    /**
     * Attributes on the observation element itself are handled the same way: rejected when strict
     * unless they are namespace declarations, skipped otherwise.
     */
    override fun fromXml(reader: h_2, config: g.e.a.b): WeatherObservationItem {
        val result = WeatherObservationItem()
        while (reader.f()) {
            val name = reader.u()
            if (config.a() && !name.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the" +
                            " name '" + name +"' at path " + reader.v0() +
                            " to java class. Have you annotated such a field in your java class" +
                            " to map this xml attribute? Otherwise you can turn this error message off" +
                            " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            else reader.c0()
        }
        // elements and text content may alternate, so keep reading until neither is left
        while (true) {
            // A child element whose name has no binder either fails the parse or is skipped whole,
            // including its own children.
            while (reader.h()) {
                reader.b()
                val name = reader.A()
                val binder = this.childElementBinders[name]
                if (binder != null) {
                    binder.fromXml(reader, config, result)
                    // Closes the child element after its binder has read the text, keeping the
                    // reader level for the next sibling.
                    reader.d()
                    continue
                }
                if (config.a()) {
                    throw IOException(
                        "Could not map the xml element with the" +
                                " tag name <$name>" +
                                " at path '" + reader.v0() + "'" +
                                " to java class. Have you annotated such a field in your java class" +
                                " to map this xml attribute? Otherwise you can turn this error message off" +
                                " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                else reader.i0()
            }
            // Text sitting directly inside the observation element has no field to go to, so it
            // fails when strict and is skipped otherwise.
            if (!reader.k()) break
            if (config.a()) {
                throw IOException(
                    "Could not map the xml element's text " +
                            "content at path '" + reader.v0() +
                            " to java class. Have you annotated such a field in your java class" +
                            " to map the xml element's text content? Otherwise you can turn this error message off" +
                            " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            else reader.j0()
        }
        // Children that never appeared leave their properties null rather than empty.
        return result
    }

    /**
     * A null item writes nothing at all, not even an empty element.
     */
    override fun toXml(writer: j_2, config: g.e.a.b, item: WeatherObservationItem?, elementName: String?) {
        if (item != null) {
            // Without a caller-supplied name the element is written as observation, the same shape
            // the reader accepts.
            if (elementName == null) {
                writer.c("observation")
            }
            else {
                writer.c("" + elementName)
            }
            // Null properties are omitted, so reading the output back restores them as null; empty
            // strings still produce an element.
            if (item.symbol != null) {
                writer.c("symbol")
if (item.symbol != null) {
            writer.s(item.symbol)
}
writer.d()
            }
            if (item.datetime != null) {
                writer.c("datetime")
if (item.datetime != null) {
            writer.s(item.datetime)
}
writer.d()
            }
            if (item.temperature != null) {
                writer.c("temperature")
if (item.temperature != null) {
            writer.s(item.temperature)
}
writer.d()
            }
            if (item.mslp != null) {
                writer.c("mslp")
if (item.mslp != null) {
            writer.s(item.mslp)
}
writer.d()
            }
            if (item.windspeed != null) {
                writer.c("windspeed")
if (item.windspeed != null) {
            writer.s(item.windspeed)
}
writer.d()
            }
            if (item.winddir != null) {
                writer.c("winddir")
if (item.winddir != null) {
            writer.s(item.winddir)
}
writer.d()
            }
            if (item.humid != null) {
                writer.c("humid")
if (item.humid != null) {
            writer.s(item.humid)
}
writer.d()
            }
            // Closes the outer element opened above.
            writer.d()
        }
    }
}
