package rs.mondo.android.models.weather

import g.e.a.h_2
import g.e.a.j_2
import g.e.a.l.b
import g.e.a.l.c
import java.io.IOException

/**
 * Maps a country-list element: no attributes and no text are expected, only repeated "country"
 * children.
 */
class `Weather$$TypeAdapter` : c<Weather> {
    private val childElementBinders: MutableMap<String, b<Weather>> = HashMap()

    constructor() {
        // Each "country" child appends one parsed WeatherCountry, so document order is kept.
        childElementBinders.put("country", object : b<Weather>() {
            override fun fromXml(reader: h_2, tikXml: g.e.a.b?, value: Weather?) {
                // The list is created lazily, so a document with no "country" children leaves
                // countries null rather than empty.
                if (value!!.countries == null) {
                    value.countries = mutableListOf<WeatherCountry>()
                }
                value.countries!!.add(tikXml!!.b(WeatherCountry::class.java).fromXml(reader, tikXml) as WeatherCountry)
            }
        })
    }

    override fun fromXml(reader: h_2, tikXml: g.e.a.b?): Weather {
        val weather = Weather()
        // Attributes are consumed first; none are mapped, so each one either throws in strict mode
        // or is skipped.
        while(true) {
            if (reader.f()) {
                val attributeName = reader.u()
                // Namespace declarations starting with "xmlns" never count as unread data, even in
                // strict mode.
                if (tikXml!!.a() && !attributeName.startsWith("xmlns")) {
                    throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.v0() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                }

                reader.c0()
                continue
            }

            while(true) {
                while(true) {
                    // Once no child element remains, stray text is rejected or skipped, and the
                    // object is returned when neither is left.
                    if (!reader.h()) {
                        if (reader.k()) {
                            if (tikXml!!.a()) {
                                throw IOException("Could not map the xml element\'s text content at path \'" + reader.v0() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                            }

                            reader.j0()
                            continue
                        }

                        return weather
                    }

                    // Opens the child before its name is read; the matching call after a binder
                    // closes it, so both must stay paired.
                    reader.b()
                    val elementName = reader.A()
                    val elementBinder = this.childElementBinders[elementName]
                    if (elementBinder != null) {
                        elementBinder.fromXml(reader, tikXml, weather)
                        reader.d()
                    } else {
                        // Unknown child tags throw only in strict mode; otherwise the whole
                        // element is skipped.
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
     * A null value writes nothing at all; with no element name given, the tag defaults to
     * "countries".
     */
    override fun toXml(writer: j_2, tikXml: g.e.a.b?, value: Weather?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.c("countries")
            } else {
                writer.c(elementName)
            }

            if (value.countries != null) {
                var i = 0
                val size: Int = value.countries!!.size

                while(i < size) {
                    val country = value.countries!![i]
                    // Each country is written under "country", matching the tag the reader binds.
                    tikXml!!.b(WeatherCountry::class.java).toXml(writer, tikXml, country, "country")
                    ++i
                }
            }

            writer.d()
        }
    }
}
