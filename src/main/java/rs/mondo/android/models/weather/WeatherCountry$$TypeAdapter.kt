package rs.mondo.android.models.weather

import g.e.a.h_2
import g.e.a.j_2
import g.e.a.l.a
import g.e.a.l.b
import g.e.a.l.c
import java.io.IOException

/**
 * Maps a country element: the "name" attribute plus repeated "location_id" children, each parsed
 * as a WeatherLocation.
 */
class `WeatherCountry$$TypeAdapter` : c<WeatherCountry> {
    private val attributeBinders: MutableMap<String, a<WeatherCountry>> = HashMap()
    private val childElementBinders: MutableMap<String, b<WeatherCountry>> = HashMap()

    constructor() {
        // Reads the attribute value as a string into name; a missing attribute leaves name null.
        attributeBinders.put("name", object : a<WeatherCountry>() {
            override fun fromXml(reader: h_2, tikXml: g.e.a.b?, value: WeatherCountry?) {
                value!!.name = reader.z()
            }
        })
        childElementBinders.put("location_id", object : b<WeatherCountry>() {
            override fun fromXml(reader: h_2, tikXml: g.e.a.b?, value: WeatherCountry?) {
                // Created on first use, so a country with no locations keeps a null list rather
                // than an empty one.
                if (value!!.locations == null) {
                    value.locations = mutableListOf<WeatherLocation>()
                }
                // The location adapter is looked up per child; results are appended in document
                // order.
                value.locations!!.add(tikXml!!.b(WeatherLocation::class.java).fromXml(reader, tikXml) as WeatherLocation)
            }
        })
    }

    override fun fromXml(reader: h_2, tikXml: g.e.a.b?): WeatherCountry {
        val country = WeatherCountry()
        while(true) {
            while(true) {
                // All attributes are handled before any child element; known ones are bound,
                // unknown ones follow the strict rule.
                if (reader.f()) {
                    val attributeName = reader.u()
                    val attributeBinder = this.attributeBinders[attributeName]
                    if (attributeBinder != null) {
                        attributeBinder.fromXml(reader, tikXml, country)
                    } else {
                        // In strict mode an unknown attribute fails the parse, except namespace
                        // declarations starting with "xmlns".
                        if (tikXml!!.a() && !attributeName.startsWith("xmlns")) {
                            throw IOException("Could not map the xml attribute with the name \'" + attributeName + "\' at path " + reader.v0() + " to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                        }

                        reader.c0()
                    }
                } else {
                    while(true) {
                        while(true) {
                            // With no child element left, text content is rejected in strict mode
                            // or skipped, then the country is returned.
                            if (!reader.h()) {
                                if (reader.k()) {
                                    if (tikXml!!.a()) {
                                        throw IOException("Could not map the xml element\'s text content at path \'" + reader.v0() + " to java class. Have you annotated such a field in your java class to map the xml element\'s text content? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                                    }

                                    reader.j0()
                                    continue
                                }

                                return country
                            }

                            // Enters the child element; after a bound child is read the following
                            // call leaves it again.
                            reader.b()
                            val elementName = reader.A()
                            val elementBinder = this.childElementBinders[elementName]
                            if (elementBinder != null) {
                                elementBinder.fromXml(reader, tikXml, country)
                                reader.d()
                            } else {
                                // Unknown child tags fail only in strict mode; otherwise the
                                // element and its contents are skipped.
                                if (tikXml!!.a()) {
                                    throw IOException("Could not map the xml element with the tag name <" + elementName + "> at path \'" + reader.v0() + "\' to java class. Have you annotated such a field in your java class to map this xml attribute? Otherwise you can turn this error message off with TikXml.Builder().exceptionOnUnreadXml(false).build().")
                                }

                                reader.i0()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Null writes nothing; the tag defaults to "country" when no element name is given.
     */
    override fun toXml(writer: j_2, tikXml: g.e.a.b?, value: WeatherCountry?, elementName: String?) {
        if (value != null) {
            if (elementName == null) {
                writer.c("country")
            } else {
                writer.c(elementName)
            }

            // name is written as an attribute only when set, so a null name round-trips as absent.
            if (value.name != null) {
                writer.b("name", value.name)
            }

            if (value.locations != null) {
                var i = 0
                val size: Int = value.locations!!.size

                while(i < size) {
                    val location = value.locations!![i]
                    // Each location is written as "location_id", the same tag the reader binds.
                    tikXml!!.b(WeatherLocation::class.java).toXml(writer, tikXml, location, "location_id")
                    ++i
                }
            }

            writer.d()
        }
    }
}
