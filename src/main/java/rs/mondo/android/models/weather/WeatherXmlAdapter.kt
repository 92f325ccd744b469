/*
 * TikXml adapters for the location, forecast item and observations models, all built on one
 * reading and writing loop. The base reads an element's attributes, then alternates between child
 * elements and stray text until neither is left. Each subclass supplies create() and either
 * property maps or readChild and writeChildren. Nested elements go to the adapter the config
 * returns for their class, so a location's forecasts and observations are parsed recursively.
 * Writing walks the same maps the other way and leaves out null values.
 */
package rs.mondo.android.models.weather

import com.tickaroo.tikxml.TikXmlConfig
import com.tickaroo.tikxml.XmlReader
import com.tickaroo.tikxml.XmlWriter
import com.tickaroo.tikxml.typeadapter.TypeAdapter
import java.io.IOException
import kotlin.reflect.KMutableProperty1

/**
 * The read and write loop of a TikXml type adapter, for the weather models that have no generated
 * one: attributes and text child elements map to string properties, other child elements to
 * [readChild] / [writeChildren]. Unmapped XML fails when the config asks for it, as in the
 * generated adapters.
 */
abstract class WeatherXmlAdapter<T : Any>(private val tag: String) : TypeAdapter<T> {
    /**
     * Called once per element, before any attribute is read. It must return a fresh instance,
     * since properties are set on it in place.
     */
    protected abstract fun create(): T
    /**
     * Keyed by XML attribute name. A matched attribute's value is stored through the property's
     * setter.
     */
    protected open val attributes: Map<String, KMutableProperty1<T, String?>> = emptyMap()
    protected open val texts: Map<String, KMutableProperty1<T, String?>> = emptyMap()

    /** Reads the child element [name] into [value]; false when it maps to nothing. */
    protected open fun readChild(name: String, reader: XmlReader, config: TikXmlConfig, value: T) = false

    protected open fun writeChildren(writer: XmlWriter, config: TikXmlConfig, value: T) {}

    /**
     * Expects the reader just past the element's start tag. It returns with the end tag still
     * unread, and the caller closes it with endElement.
     */
    override fun fromXml(reader: XmlReader, config: TikXmlConfig): T {
        val value = create()
        // All attributes must be consumed before children are read. Namespace declarations such as
        // xmlns or xmlns:x are skipped even when exceptionOnUnreadXml is set.
        while (reader.hasAttribute()) {
            val name = reader.nextAttributeName()
            val property = attributes[name]
            if (property != null) {
                property.set(value, reader.nextAttributeValue())
            } else if (config.exceptionOnUnreadXml() && !name.startsWith("xmlns")) {
                throw IOException("Could not map the xml attribute with the name '$name' at path ${reader.path} to java class.")
            } else {
                reader.skipAttributeValue()
            }
        }
        // Runs until the element has neither child elements nor text left. For <a><b/>x<c/></a> it
        // reads b, skips or rejects x, reads c, then returns.
        while (true) {
            while (reader.hasElement()) {
                reader.beginElement()
                val name = reader.nextElementName()
                val text = texts[name]
                if (text != null) {
                    // A text child's own attributes are dropped before its content is read. For
                    // example, <min unit="C">3</min> sets min to "3".
                    while (reader.hasAttribute()) reader.skipAttribute()
                    text.set(value, reader.nextTextContent())
                } else if (!readChild(name, reader, config, value)) {
                    if (config.exceptionOnUnreadXml()) {
                        throw IOException("Could not map the xml element with the tag name <$name> at path '${reader.path}' to java class.")
                    }
                    // skipRemainingElement consumes through the element's end tag, so endElement
                    // must not run again; continue avoids it.
                    reader.skipRemainingElement()
                    continue
                }
                reader.endElement()
            }
            // With no text and no element left, the end tag is next, and the caller closes it.
            if (!reader.hasTextContent()) return value
            if (config.exceptionOnUnreadXml()) {
                throw IOException("Could not map the xml element's text content at path '${reader.path}' to java class.")
            }
            reader.skipTextContent()
        }
    }

    override fun toXml(writer: XmlWriter, config: TikXmlConfig, value: T?, elementName: String?) {
        // A null value writes nothing, not even an empty element.
        value ?: return
        // The caller's element name wins. The tag is used only when no name is given.
        writer.beginElement(elementName ?: tag)
        // Null attributes are left out, so an absent field stays absent when the XML is read back.
        attributes.forEach { (name, property) -> property.get(value)?.let { writer.attribute(name, it) } }
        texts.forEach { (name, property) ->
            property.get(value)?.let { writer.beginElement(name).textContent(it).endElement() }
        }
        writeChildren(writer, config, value)
        writer.endElement()
    }
}

/** A `location_id` element: its attributes, then its forecasts and observations. */
class `WeatherLocation$$TypeAdapter` : WeatherXmlAdapter<WeatherLocation>("location_id") {
    override fun create() = WeatherLocation()
    /**
     * Only these four attributes are mapped. Any other attribute on location_id is skipped or
     * rejected, as the config decides.
     */
    override val attributes = mapOf("name" to WeatherLocation::name, "label" to WeatherLocation::label,
        "lat" to WeatherLocation::lat, "lon" to WeatherLocation::lon)

    override fun readChild(name: String, reader: XmlReader, config: TikXmlConfig, value: WeatherLocation): Boolean {
        // Any child other than forecasts or observations returns false, so the base class skips or
        // rejects it.
        when (name) {
            "forecasts" -> value.forecasts = config.getTypeAdapter(WeatherForecast::class.java).fromXml(reader, config)
            "observations" -> value.observations =
                config.getTypeAdapter(WeatherObservations::class.java).fromXml(reader, config)
            else -> return false
        }
        return true
    }

    override fun writeChildren(writer: XmlWriter, config: TikXmlConfig, value: WeatherLocation) {
        // toXml on a null forecasts or observations writes nothing, so missing children stay
        // missing.
        config.getTypeAdapter(WeatherForecast::class.java).toXml(writer, config, value.forecasts, "forecasts")
        config.getTypeAdapter(WeatherObservations::class.java).toXml(writer, config, value.observations, "observations")
    }
}

/** A `forecast` element: one day's values as text children. */
class `WeatherForecastItem$$TypeAdapter` : WeatherXmlAdapter<WeatherForecastItem>("forecast") {
    override fun create() = WeatherForecastItem()
    /**
     * Each child's text is stored as it stands; <max>21</max> sets max to "21".
     */
    override val texts = mapOf("datetime" to WeatherForecastItem::datetime, "symbol" to WeatherForecastItem::symbol,
        "min" to WeatherForecastItem::min, "max" to WeatherForecastItem::max,
        "windspeed" to WeatherForecastItem::windspeed)
}

/** An `observations` element: repeated `observation` children. */
class `WeatherObservations$$TypeAdapter` : WeatherXmlAdapter<WeatherObservations>("observations") {
    override fun create() = WeatherObservations()

    override fun readChild(name: String, reader: XmlReader, config: TikXmlConfig, value: WeatherObservations): Boolean {
        if (name != "observation") return false
        val item = config.getTypeAdapter(WeatherObservationItem::class.java).fromXml(reader, config)
        // Observations are appended in document order. The list is created on first use, so an
        // element with no observation child leaves it null.
        value.observation = (value.observation ?: mutableListOf()).apply { add(item) }
        return true
    }

    override fun writeChildren(writer: XmlWriter, config: TikXmlConfig, value: WeatherObservations) {
        value.observation?.forEach {
            config.getTypeAdapter(WeatherObservationItem::class.java).toXml(writer, config, it, "observation")
        }
    }
}
