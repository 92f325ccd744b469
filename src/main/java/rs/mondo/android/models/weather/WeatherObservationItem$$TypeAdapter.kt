/*
 * Converts between an XML observation element and a WeatherObservationItem using the TikXml reader
 * and writer. At construction, a table keyed by child tag name is filled with one binder per
 * property. fromXml creates an empty item, checks the element's own attributes, then looks up each
 * child tag in that table and lets the matching binder copy the child's text into its property.
 * When exceptionOnUnreadXml is on, any attribute not starting with "xmlns", any unknown child and
 * any stray text raise IOException; otherwise they are skipped. toXml writes the reverse, emitting
 * one child per non-null property.
 */
package rs.mondo.android.models.weather

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter

import java.io.IOException

class `WeatherObservationItem$$TypeAdapter` :
    TypeAdapter<WeatherObservationItem> {

    /**
     * Lookup uses the exact tag name, so <Symbol> does not match "symbol". The map is filled once
     * in init and only read afterwards.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<WeatherObservationItem>> =
    HashMap<String, ChildElementBinder<WeatherObservationItem>>()

    init {
        // The child's attributes are drained first so the reader is left at its text content,
        // which is then taken whole as the property value.
        this.childElementBinders["symbol"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    // Namespace declarations such as xmlns:x are always tolerated. Any other
                    // attribute fails only when exceptionOnUnreadXml is on.
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
// The value is stored as raw text with no parsing, so "21.5" stays the string "21.5". The same
// holds for every binder below.
item.symbol = reader.nextTextContent()
            }
        }
        // This binder and the five after it follow the symbol binder step for step and differ only
        // in the tag and the property they fill.
        this.childElementBinders["datetime"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.datetime = reader.nextTextContent()
            }
        }
        this.childElementBinders["temperature"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.temperature = reader.nextTextContent()
            }
        }
        this.childElementBinders["mslp"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.mslp = reader.nextTextContent()
            }
        }
        this.childElementBinders["windspeed"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.windspeed = reader.nextTextContent()
            }
        }
        this.childElementBinders["winddir"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.winddir = reader.nextTextContent()
            }
        }
        this.childElementBinders["humid"] = object: ChildElementBinder<WeatherObservationItem> {
            override fun fromXml(reader: XmlReader, config: TikXmlConfig, item: WeatherObservationItem) {
                while (reader.hasAttribute()) {
                    val name = reader.nextAttributeName()
                    if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                        throw IOException("Unread attribute '" + name + "' at path " + reader.getPath())
                    }
                    else reader.skipAttributeValue()
                }
item.humid = reader.nextTextContent()
            }
        }
    }

    /**
     * Reads the element's attributes straight away without calling beginElement, so the caller
     * must have already opened the element and must close it afterwards.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): WeatherObservationItem {
        val result = WeatherObservationItem()
        // These are attributes of the observation element itself. It has no mapped attributes, so
        // each one is either rejected or skipped.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException(
                    "Could not map the xml attribute with the" +
                            " name '" + name +"' at path " + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class" +
                            " to map this xml attribute? Otherwise you can turn this error message off" +
                            " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            else reader.skipAttributeValue()
        }
        // elements and text content may alternate, so keep reading until neither is left
        while (true) {
            // Handles one run of child elements. The outer loop repeats after any text is dropped,
            // so <observation><symbol>a</symbol>x<mslp>b</mslp></observation> still reads both
            // children.
            while (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val binder = this.childElementBinders[name]
                if (binder != null) {
                    // The binder only reads the child's content. endElement then closes the child,
                    // and continue moves on to the next sibling.
                    binder.fromXml(reader, config, result)
                    reader.endElement()
                    continue
                }
                // With the check off, skipRemainingElement consumes the unknown child up to and
                // including its end, which is why endElement is not called on this path.
                if (config.exceptionOnUnreadXml()) {
                    throw IOException(
                        "Could not map the xml element with the" +
                                " tag name <$name>" +
                                " at path '" + reader.getPath() + "'" +
                                " to java class. Have you annotated such a field in your java class" +
                                " to map this xml attribute? Otherwise you can turn this error message off" +
                                " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                    )
                }
                else reader.skipRemainingElement()
            }
            // The outer loop ends only once neither child elements nor text content remain.
            if (!reader.hasTextContent()) break
            // Text placed directly inside the observation element has no property to go to.
            if (config.exceptionOnUnreadXml()) {
                throw IOException(
                    "Could not map the xml element's text " +
                            "content at path '" + reader.getPath() +
                            " to java class. Have you annotated such a field in your java class" +
                            " to map the xml element's text content? Otherwise you can turn this error message off" +
                            " with TikXml.Builder().exceptionOnUnreadXml(false).build()."
                )
            }
            else reader.skipTextContent()
        }
        // Properties whose tags were absent stay null. A repeated tag overwrites the earlier
        // value, because its binder simply assigns again.
        return result
    }

    /**
     * A null item writes nothing at all, not even an empty element.
     */
    override fun toXml(writer: XmlWriter, config: TikXmlConfig, item: WeatherObservationItem?, elementName: String?) {
        if (item != null) {
            if (elementName == null) {
                // Without an explicit name the root tag is "observation".
                writer.beginElement("observation")
            }
            else {
                writer.beginElement("" + elementName)
            }
            // Null properties are left out entirely, so reading the output back restores them as
            // null. An empty string still produces an empty element. Children are always written
            // in this fixed order: symbol, datetime, temperature, mslp, windspeed, winddir, humid.
            if (item.symbol != null) {
                writer.beginElement("symbol")
if (item.symbol != null) {
            writer.textContent(item.symbol)
}
writer.endElement()
            }
            if (item.datetime != null) {
                writer.beginElement("datetime")
if (item.datetime != null) {
            writer.textContent(item.datetime)
}
writer.endElement()
            }
            if (item.temperature != null) {
                writer.beginElement("temperature")
if (item.temperature != null) {
            writer.textContent(item.temperature)
}
writer.endElement()
            }
            if (item.mslp != null) {
                writer.beginElement("mslp")
if (item.mslp != null) {
            writer.textContent(item.mslp)
}
writer.endElement()
            }
            if (item.windspeed != null) {
                writer.beginElement("windspeed")
if (item.windspeed != null) {
            writer.textContent(item.windspeed)
}
writer.endElement()
            }
            if (item.winddir != null) {
                writer.beginElement("winddir")
if (item.winddir != null) {
            writer.textContent(item.winddir)
}
writer.endElement()
            }
            if (item.humid != null) {
                writer.beginElement("humid")
if (item.humid != null) {
            writer.textContent(item.humid)
}
writer.endElement()
            }
            // Closes the root element opened at the top of this method.
            writer.endElement()
        }
    }
}
