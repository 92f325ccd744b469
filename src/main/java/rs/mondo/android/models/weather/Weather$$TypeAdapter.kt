/*
 * Converts XML into a Weather object and back. On reading, the root element's attributes come
 * first. Weather maps no attributes, so each one is rejected in strict mode or skipped. Each
 * <country> child is then handed to the WeatherCountry adapter fetched from the TikXmlConfig, and
 * the result is appended to countries. Unknown children and stray text are rejected or skipped in
 * the same way, and the loop returns once the reader has neither left. Writing mirrors this: a
 * root element, then one "country" element per list entry.
 */
package rs.mondo.android.models.weather

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `Weather$$TypeAdapter` : TypeAdapter<Weather> {
    /**
     * Maps a child tag name to the code that reads it. Only "country" is registered, so every
     * other tag falls to the unread-element branch of fromXml.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<Weather>> = HashMap()

    constructor() {
        childElementBinders.put("country", object : ChildElementBinder<Weather> {
            override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?, value: Weather?) {
                // The list is created on the first <country> only, so a Weather with no country
                // children keeps countries null rather than empty.
                if (value!!.countries == null) {
                    value.countries = mutableListOf<WeatherCountry>()
                }
                // The country element's own attributes and children are parsed by the
                // WeatherCountry adapter. The caller's endElement then closes the tag.
                value.countries!!.add(tikXml!!.getTypeAdapter(WeatherCountry::class.java).fromXml(reader, tikXml) as WeatherCountry)
            }
        })
    }

    override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?): Weather {
        val weather = Weather()
        while(true) {
            // Names starting with xmlns, such as xmlns:xsi, are always skipped, even when
            // exceptionOnUnreadXml is on.
            if (reader.hasAttribute()) {
                val attributeName = reader.nextAttributeName()
                if (tikXml!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                // The value must be consumed even when it is ignored, so that the reader can move
                // on to the next attribute.
                reader.skipAttributeValue()
                continue
            }

            // These loops exit only by return or by exception. Each pass handles one child element
            // or one run of text.
            while(true) {
                while(true) {
                    // With no further element, leftover text is rejected in strict mode or skipped
                    // otherwise. Once neither remains, the object is complete.
                    if (!reader.hasElement()) {
                        if (reader.hasTextContent()) {
                            if (tikXml!!.exceptionOnUnreadXml()) {
                                throw IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                            }

                            reader.skipTextContent()
                            continue
                        }

                        return weather
                    }

                    // beginElement has to precede nextElementName. A matched binder reads the body
                    // and endElement closes it, while an unknown element is skipped to its end
                    // instead.
                    reader.beginElement()
                    val elementName = reader.nextElementName()
                    val elementBinder = this.childElementBinders[elementName]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, tikXml, weather)
                        reader.endElement()
                    } else {
                        if (tikXml!!.exceptionOnUnreadXml()) {
                            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.getPath() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }

                        reader.skipRemainingElement()
                    }
                }
            }
        }
    }

    override fun toXml(writer: XmlWriter, tikXml: TikXmlConfig?, value: Weather?, elementName: String?) {
        // A null value writes nothing at all, not even an empty element.
        if (value != null) {
            // Without a name from the caller, the root tag is "countries", giving
            // <countries><country .../></countries>.
            if (elementName == null) {
                writer.beginElement("countries")
            } else {
                writer.beginElement(elementName)
            }

            // A null list yields an empty root element. Each entry is written under "country", the
            // same key the binder reads, so the output parses back into the same structure.
            if (value.countries != null) {
                var i = 0
                val size: Int = value.countries!!.size

                while(i < size) {
                    val country = value.countries!![i]
                    tikXml!!.getTypeAdapter(WeatherCountry::class.java).toXml(writer, tikXml, country, "country")
                    ++i
                }
            }

            writer.endElement()
        }
    }
}
