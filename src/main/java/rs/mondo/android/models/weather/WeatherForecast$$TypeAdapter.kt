package rs.mondo.android.models.weather

import g.e.a.h_2
import g.e.a.j_2
import g.e.a.l.b
import g.e.a.l.c
import java.io.IOException

/**
 * Maps a forecast-list element: only repeated "forecast" children are bound; attributes and text
 * are not.
 */
class `WeatherForecast$$TypeAdapter` : c<WeatherForecast> {
    private val childElementBinders: MutableMap<String, b<WeatherForecast>> = HashMap()

    constructor() {
        childElementBinders.put("forecast", object : b<WeatherForecast>() {
            override fun fromXml(reader: h_2, tikXml: g.e.a.b?, value: WeatherForecast?) {
                // Lazily created, so an element with no "forecast" children leaves forcast null.
                if (value!!.forcast == null) {
                    value.forcast = mutableListOf<WeatherForecastItem>()
                }
                value.forcast!!.add(tikXml!!.b(WeatherForecastItem::class.java).fromXml(reader, tikXml) as WeatherForecastItem)
            }
        })
    }

    override fun fromXml(reader: h_2, tikXml: g.e.a.b?): WeatherForecast {
        val forecast = WeatherForecast()
        while(true) {
            // No attribute is mapped; each throws in strict mode unless it begins with "xmlns",
            // otherwise it is skipped.
            if (reader.f()) {
                val attributeName = reader.u()
                if (tikXml!!.a() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.v0() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                reader.c0()
                continue
            }

            while(true) {
                while(true) {
                    // When no child element remains, stray text is rejected or skipped and the
                    // result is returned.
                    if (!reader.h()) {
                        if (reader.k()) {
                            if (tikXml!!.a()) {
                                throw IOException("Could not map the xml element\'s text content at path \'" + reader.v0() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                            }

                            reader.j0()
                            continue
                        }

                        return forecast
                    }

                    // Enters the child before reading its name; the call after the binder closes
                    // it.
                    reader.b()
                    val elementName = reader.A()
                    val elementBinder = this.childElementBinders[elementName]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, tikXml, forecast)
                        reader.d()
                    } else {
                        // Unknown tags throw only in strict mode; otherwise the element is skipped
                        // whole.
                        if (tikXml!!.a()) {
                            throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.v0() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }

                        reader.i0()
                    }
                }
            }
        }
    }

    /**
     * A null value writes nothing; the outer tag defaults to "forecasts".
     */
    override fun toXml(writer: j_2, tikXml: g.e.a.b?, value: WeatherForecast?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.c("forecasts")
            } else {
                writer.c(elementName)
            }

            if (value.forcast != null) {
                var i = 0
                val size: Int = value.forcast!!.size

                while(i < size) {
                    val item = value.forcast!![i]
                    // Items are written as "forecast", the tag the reader expects.
                    tikXml!!.b(WeatherForecastItem::class.java).toXml(writer, tikXml, item, "forecast")
                    ++i
                }
            }

            writer.d()
        }
    }
}
