/*
 * Builds a chart-service URL that draws a track's elevation profile as a filled line chart.
 * getChartUrl rounds the altitude bounds to hundreds and sets the axis ranges, grid, colours and
 * title. It then writes every point's cumulative distance, a comma, and every point's altitude.
 * Both series are scaled to 0..4095 and encoded by getEncodedValue as two characters of a
 * 64-symbol alphabet.
 */
package weltatra.android.locus.core.geoData;

import android.location.Location;
import android.net.Uri;

public class ChartURLGenerator {
	
	/**
	 * Holds 64, the alphabet length. The qualified name allows this forward reference, and the
	 * alphabet is a constant, so it is already set here.
	 */
	private static final int CHARTSERVER_EXTENDED_SINGLE_CHARACTER_VALUES = 
			ChartURLGenerator.CHARTSERVER_EXTENDED_ENCODING.length();

	private static final String MISSING_POINT_EXTENDED_ENCODING = "__";

	private static final String CHARTSERVER_EXTENDED_ENCODING_SEPARATOR = ",";
	
	private static final String CHARTSERVER_EXTENDED_ENCODING = 
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-.";
	private static final String CHARTS_BASE_URL = "http://chart.apis.google.com/chart?";

	private ChartURLGenerator() {}
	
	public static String getChartUrl(Track track, boolean escapeFirstBar) {
		// Bounds round outward to hundreds: for a max of 1234 and a min of 456 this gives 1300 and
		// 400, a spread of 900.
		double altitudeMax = 100 + ((int) (track.altitudeMax / 100)) * 100;
		double altitudeMin = ((int) (track.altitudeMin / 100)) * 100;
		double altitudeSpread = altitudeMax - altitudeMin;
		
		StringBuilder sb = new StringBuilder(CHARTS_BASE_URL);
		sb.append("&chs=600x350");
		// line chart
		sb.append("&cht=lxy");
		// title
		sb.append("&chtt=");
		sb.append(Uri.encode(track.getName()));
		
		// labels
		sb.append("&chxt=x,y");
		int maxDistKm = (int) (track.trackDist / 1000);
		int xStep = (int) (maxDistKm / 6);
		// The y step is a whole hundred near a sixth of the spread: 900/600 truncates to 1, giving
		// 100. A spread under 600 truncates to 0 and falls back to 25.
		int yStep = (int) (altitudeSpread / 600) * 100;
		if (yStep < 100) yStep = 25;
		// When escapeFirstBar is set, the bar is written as "%257C", a percent-encoded "%7C", so
		// it survives one extra round of URL decoding.
		sb.append("&chxr=0,0,").append(maxDistKm).append(',').append(xStep).
			append(escapeFirstBar ? "%257C" : "|").append("1,").append(altitudeMin).
			append(',').append(altitudeMax).append(',').append(yStep);
		
		// green color 
		sb.append("&chco=009A00");
		
		// fill the area below the line
		sb.append("&chm=B,00AA00,0,0,0");
		// grid
		double gridDivisor = altitudeSpread / yStep;
		// The horizontal grid spacing, in percent, matches the y step: 100/(900/100) is about
		// 11.1.
		sb.append("&chg=100000,").append(((double) 100) / gridDivisor).append(",1,0");
		
		// values
		sb.append("&chd=e:");		
		
		int count = track.getPoints().size();
		double dist = 0;
		
		// Each series has count-1 values. Distances accumulate from the first segment and
		// altitudes start at point 1, so the nth values of both series describe the same point.
		for (int a = 0; a < count - 1; a++) {
			dist += track.getPoints().get(a).
				distanceTo(track.getPoints().get(a + 1));
			int val = (int)(4095 * getNormalizedDistance(dist, track));
			sb.append(getEncodedValue(val));
		}

		sb.append(CHARTSERVER_EXTENDED_ENCODING_SEPARATOR);
		
		for (int a = 0; a < count - 1; a++) {
			double ele = track.getPoints().get(a + 1).getAltitude();
			int val = (int)(4095 * getNormalizedElevation(ele, altitudeMin, altitudeSpread));
			sb.append(getEncodedValue(val));
		}
			
		return sb.toString();
	}
	
	private static double getNormalizedDistance(double distance, Track track) {
		return distance / track.trackDist;
	}

	private static double getNormalizedElevation(double distance, 
			double altitudeMin, double altitudeSpread) {
		return (distance - altitudeMin) / altitudeSpread;
	}
	
	public static String getEncodedValue(int val) {
		String encoded = MISSING_POINT_EXTENDED_ENCODING;
		// Value 100 gives quotient 1 and remainder 36, encoded "Bk"; 4095 gives "..". Values whose
		// quotient or remainder falls outside 0..63, such as negatives, yield "__".
		int quotient = val / CHARTSERVER_EXTENDED_SINGLE_CHARACTER_VALUES;
		if (quotient >= 0 && quotient < CHARTSERVER_EXTENDED_SINGLE_CHARACTER_VALUES) {
			int remainder = val % CHARTSERVER_EXTENDED_SINGLE_CHARACTER_VALUES;
			if (remainder >= 0 && remainder < CHARTSERVER_EXTENDED_SINGLE_CHARACTER_VALUES) {
				encoded = 
					String.valueOf(CHARTSERVER_EXTENDED_ENCODING.charAt(quotient)) +
					String.valueOf(CHARTSERVER_EXTENDED_ENCODING.charAt(remainder));
			}
		}
		return encoded;
	}
}
