/*
 * Converts a <country> element into WeatherCountry and back. The "name" attribute goes to name
 * through attributeBinders. Each <location_id> child is parsed by the WeatherLocation adapter from
 * the config and appended to locations. Attributes are read first and elements after them, and the
 * element loop returns the country once no element or text remains. Anything unmapped raises an
 * IOException when exceptionOnUnreadXml is on; otherwise it is skipped. toXml writes the same
 * shape, so output it produces parses back into an equal structure.
 */
package rs.mondo.android.models.weather

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.AttributeBinder
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `WeatherCountry$$TypeAdapter` : TypeAdapter<WeatherCountry> {
    /**
     * Maps an attribute name to the code that stores it. Only "name" is registered.
     */
    private val attributeBinders: MutableMap<String, AttributeBinder<WeatherCountry>> = HashMap()
    /**
     * Only <location_id> children are mapped, each to one WeatherLocation.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<WeatherCountry>> = HashMap()

    constructor() {
        attributeBinders.put("name", object : AttributeBinder<WeatherCountry> {
            override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?, value: WeatherCountry?) {
                // This must follow nextAttributeName on the reader. It consumes the value of the
                // attribute just named.
                value!!.name = reader.nextAttributeValue()
            }
        })
        childElementBinders.put("location_id", object : ChildElementBinder<WeatherCountry> {
            override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?, value: WeatherCountry?) {
                // The list is created on the first <location_id> only, so a country without any
                // keeps locations null.
                if (value!!.locations == null) {
                    value.locations = mutableListOf<WeatherLocation>()
                }
                // The child's contents are parsed by the WeatherLocation adapter. The caller's
                // endElement then closes the tag.
                value.locations!!.add(tikXml!!.getTypeAdapter(WeatherLocation::class.java).fromXml(reader, tikXml) as WeatherLocation)
            }
        })
    }

    override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?): WeatherCountry {
        val country = WeatherCountry()
        while(true) {
            while(true) {
                // Attributes are handled one per pass of this loop. Once none remain, the else
                // branch takes over and never returns here.
                if (reader.hasAttribute()) {
                    val attributeName = reader.nextAttributeName()
                    // Lookup is by exact name, so for example "Name" would not match "name".
                    val attributeBinder = this.attributeBinders[attributeName]
                    if (attributeBinder != null) {
                        attributeBinder.fromXml(reader, tikXml, country)
                    } else {
                        // Names starting with xmlns are skipped even in strict mode. Any other
                        // unknown name, such as "code", throws.
                        if (tikXml!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }

                        // The unknown value must still be consumed so that the reader reaches the
                        // next attribute.
                        reader.skipAttributeValue()
                    }
                } else {
                    while(true) {
                        while(true) {
                            // With no child element left, stray text is rejected in strict mode or
                            // skipped. Once neither remains, parsing of this country ends.
                            if (!reader.hasElement()) {
                                if (reader.hasTextContent()) {
                                    if (tikXml!!.exceptionOnUnreadXml()) {
                                        throw IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                                    }

                                    reader.skipTextContent()
                                    continue
                                }

                                return country
                            }

                            // beginElement has to precede nextElementName. A matched binder reads
                            // the body and endElement closes it, while an unknown element is
                            // skipped to its end instead.
                            reader.beginElement()
                            val elementName = reader.nextElementName()
                            val elementBinder = this.childElementBinders[elementName]
                            if (elementBinder != null) {
                                elementBinder.fromXml(reader, tikXml, country)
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
        }
    }

    override fun toXml(writer: XmlWriter, tikXml: TikXmlConfig?, value: WeatherCountry?, elementName: String?) {
        // A null value writes nothing, not even an empty element.
        if (value != null) {
            // Without a caller-given name the tag is "country", the name the Weather adapter also
            // passes.
            if (elementName == null) {
                writer.beginElement("country")
            } else {
                writer.beginElement(elementName)
            }

            // name is written only when it is set, so a country without a name produces no name
            // attribute.
            if (value.name != null) {
                writer.attribute("name", value.name)
            }

            // Each location is written under "location_id", the key the reader binds, so the
            // written XML reads back into the same locations list.
            if (value.locations != null) {
                var i = 0
                val size: Int = value.locations!!.size

                while(i < size) {
                    val location = value.locations!![i]
                    tikXml!!.getTypeAdapter(WeatherLocation::class.java).toXml(writer, tikXml, location, "location_id")
                    ++i
                }
            }

            writer.endElement()
        }
    }
}
