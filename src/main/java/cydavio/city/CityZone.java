/*
 * Holds a zone's comma-separated names and its raw city strings. It builds GeoLocations on demand
 * by keeping each city's first four characters and appending the city's name in the chosen
 * language.
 */
package cydavio.city;

import cydavio.d.GeoLocation;

/**
 * A province-level division and its cities. The zone's names are "simplified,English,traditional";
 * each city is its four-character GeoLocation code followed by its names in the same order.
 */
public class CityZone {

	private final String[] names;
	private final String[] cities;

	public CityZone(String names, String... cities)
	{
		this.names = names.split(",");
		this.cities = cities;
	}

	/** 0 simplified, 1 English, 2 traditional. */
	public String getName(int language)
	{
		return this.names[language];
	}

	public GeoLocation[] getCities(boolean simplified)
	{
		return getCities(simplified ? 0 : 2);
	}

	public GeoLocation[] getCities(String language)
	{
		// Only "en" selects English; every other language code, Chinese ones included, gets the
		// traditional name.
		return getCities(language.equals("en") ? 1 : 2);
	}

	public GeoLocation[] getCities()
	{
		return getCities(2);
	}

	private GeoLocation[] getCities(int language)
	{
		GeoLocation[] locations = new GeoLocation[this.cities.length];
		for (int i = 0; i < this.cities.length; i++)
		{
			// For example "abcd上海,Shanghai,上海" with language 1 gives "abcdShanghai"; each entry
			// needs all three names after the code, or the index throws.
			locations[i] = new GeoLocation(this.cities[i].substring(0, 4) + this.cities[i].substring(4).split(",")[language]);
		}
		return locations;
	}
}
