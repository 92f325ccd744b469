/*
 * Parses weather XML with TikXml into countries, their locations, and each location's forecasts
 * and observations. The reader throws on any element or attribute it has no mapping for. The
 * sample has two countries, and the first holds one full location and one with only a name, which
 * shows that absent sections come back null.
 */
package rs.mondo.android.models.weather;

import static org.junit.Assert.*;

import com.tickaroo.tikxml.TikXml;
import java.io.IOException;
import okio.Buffer;
import org.junit.Test;

public class WeatherXmlTest {
    private static final String XML = "<countries>"
            + "<country name=\"BiH\"><location_id name=\"Sarajevo\" label=\"Sarajevo\" lat=\"43.85\" lon=\"18.41\">"
            + "<forecasts><forecast><datetime>2026-12-12</datetime><symbol>3</symbol><min>-2</min><max>5</max>"
            + "<windspeed>2</windspeed></forecast><forecast><symbol>7</symbol><min>-4</min><max>1</max></forecast></forecasts>"
            + "<observations><observation><temperature>3</temperature><humid>80</humid></observation></observations>"
            + "</location_id><location_id name=\"Mostar\"/></country>"
            + "<country name=\"Srbija\"><location_id name=\"Beograd\"/></country></countries>";

    private Weather read(String xml) throws IOException {
        // exceptionOnUnreadXml(true) turns unmapped markup into an IOException instead of skipping
        // it, and the second test relies on that.
        return new TikXml.Builder().exceptionOnUnreadXml(true).build()
                .read(new Buffer().writeUtf8(xml), Weather.class);
    }

    @Test
    public void aWeatherDocumentIsParsedIntoCountriesLocationsAndForecasts() throws IOException {
        Weather weather = read(XML);
        assertEquals(2, weather.getCountries().size());
        WeatherCountry bih = weather.getCountries().get(0);
        assertEquals("BiH", bih.getName());
        assertEquals(2, bih.getLocations().size());
        WeatherLocation sarajevo = bih.getLocations().get(0);
        assertEquals("43.85", sarajevo.getLat());
        assertEquals(2, sarajevo.getForecasts().getForcast().size());
        assertEquals("5", sarajevo.getForecasts().getForcast().get(0).getMax());
        assertEquals("7", sarajevo.getForecasts().getForcast().get(1).getSymbol());
        assertEquals("3", sarajevo.getObservations().getObservation().get(0).getTemperature());
        // The second location has only a name attribute, so its forecasts are null rather than an
        // empty wrapper.
        assertNull(bih.getLocations().get(1).getForecasts());
        assertEquals("Beograd", weather.getCountries().get(1).getLocations().get(0).getName());
    }

    @Test
    public void unmappedXmlFailsAsTikXmlReportsIt() {
        IOException error = assertThrows(IOException.class,
                () -> read(XML.replace("<symbol>3</symbol>", "<rain>3</rain>")));
        assertTrue(error.getMessage(), error.getMessage().contains("<rain>"));
        assertThrows(IOException.class, () -> read("<countries><country name=\"BiH\">"));
    }
}
