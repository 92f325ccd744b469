/*
 * Converts a forecast list between XML and WeatherForecast. Reading ignores or rejects every
 * attribute on the root element. Each <forecast> child is parsed by the WeatherForecastItem
 * adapter taken from the config and appended to forcast. Unknown children and stray text are
 * skipped, or throw IOException when exceptionOnUnreadXml is on. The method returns once the
 * reader has neither. Writing emits a root element with one "forecast" child per item, so the
 * output reads back the same way.
 */
package rs.mondo.android.models.weather

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.ChildElementBinder
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException

class `WeatherForecast$$TypeAdapter` : TypeAdapter<WeatherForecast> {
    /**
     * Maps a child tag name to its reader. Only "forecast" is registered, so any other tag takes
     * the unread-element branch.
     */
    private val childElementBinders: MutableMap<String, ChildElementBinder<WeatherForecast>> = HashMap()

    constructor() {
        childElementBinders.put("forecast", object : ChildElementBinder<WeatherForecast> {
            override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?, value: WeatherForecast?) {
                // The list is created on the first <forecast> only, so XML without such children
                // leaves forcast null.
                if (value!!.forcast == null) {
                    value.forcast = mutableListOf<WeatherForecastItem>()
                }
                // The item's attributes and children are parsed by the WeatherForecastItem
                // adapter. The caller's endElement closes the tag.
                value.forcast!!.add(tikXml!!.getTypeAdapter(WeatherForecastItem::class.java).fromXml(reader, tikXml) as WeatherForecastItem)
            }
        })
    }

    override fun fromXml(reader: XmlReader, tikXml: TikXmlConfig?): WeatherForecast {
        val forecast = WeatherForecast()
        while(true) {
            // WeatherForecast maps no attributes. In strict mode any attribute not starting with
            // xmlns throws, and the rest are skipped.
            if (reader.hasAttribute()) {
                val attributeName = reader.nextAttributeName()
                if (tikXml!!.exceptionOnUnreadXml() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.getPath() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                // Skipping the value is needed to advance the reader to the next attribute.
                reader.skipAttributeValue()
                continue
            }

            // These loops end only by return or exception, handling one element or text run per
            // pass.
            while(true) {
                while(true) {
                    // With no child element left, text is rejected in strict mode or skipped. When
                    // neither remains, the forecast is returned.
                    if (!reader.hasElement()) {
                        if (reader.hasTextContent()) {
                            if (tikXml!!.exceptionOnUnreadXml()) {
                                throw IOException("Could not map the xml element\'s text content at path \'" + reader.getPath() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                            }

                            reader.skipTextContent()
                            continue
                        }

                        return forecast
                    }

                    // beginElement must precede nextElementName. Matched elements are read by
                    // their binder and closed with endElement, while unknown ones are skipped to
                    // their end.
                    reader.beginElement()
                    val elementName = reader.nextElementName()
                    val elementBinder = this.childElementBinders[elementName]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, tikXml, forecast)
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

    override fun toXml(writer: XmlWriter, tikXml: TikXmlConfig?, value: WeatherForecast?, elementName: String?) {
        // A null value produces no output at all.
        if (value != null) {
            // The default root tag is "forecasts", giving <forecasts><forecast .../></forecasts>.
            if (elementName == null) {
                writer.beginElement("forecasts")
            } else {
                writer.beginElement(elementName)
            }

            // A null list writes an empty root. Each item goes out under "forecast", the same key
            // used when reading.
            if (value.forcast != null) {
                var i = 0
                val size: Int = value.forcast!!.size

                while(i < size) {
                    val item = value.forcast!![i]
                    tikXml!!.getTypeAdapter(WeatherForecastItem::class.java).toXml(writer, tikXml, item, "forecast")
                    ++i
                }
            }

            writer.endElement()
        }
    }
}
