/*
 * Holds one drawn map feature. It keeps a sequence of points in two parallel Vectors, plus display
 * attributes (name, title, zoom range, line width and color, description) in a MyMapsData object
 * that the constructor creates. addPoint stores each coordinate as an Integer in millionths of a
 * degree, and getPoint turns that back into a Location, so a round trip keeps six decimal places.
 * Both vectors grow together, so index i of each describes the same point.
 */
package com.dradenia.locus.features.myMaps;

import java.io.Serializable;
import java.util.Vector;

import locus.api.objects.extra.Location;

public class MyMapsFeature implements Serializable 
{

	/**
	 * serial ID version
	 */
	private static final long serialVersionUID = 8439035544430497236L;
	/**
	 * Despite its name, this holds latitudes; ys holds the matching longitudes at the same index.
	 */
	private final Vector xs = new Vector();
	private final Vector ys = new Vector();
	/**
	 * Stays null until generateUniqueId is called.
	 */
	private String uniqueId;
	private MyMapsData data;
	
	public MyMapsFeature()
	{
		data = new MyMapsData();
	}
	
	public final synchronized void addPoint(Location point)
	{
		// The int cast truncates toward zero, e.g. latitude 50.1234567 is stored as 50123456 and
		// read back by getPoint as 50.123456.
		xs.add(new Integer((int) (point.getLatitude()*1e6)));
		ys.add(new Integer((int) (point.getLongitude()*1e6)));
	}
	
	public final synchronized void generateUniqueId()
	{
		Long t1 = new Long(System.currentTimeMillis());
		Integer r2 = new Integer((int) (10000 * Math.random()));
		// Yields the current epoch milliseconds, a dot, and a random integer from 0 to 9999, e.g.
		// "1700000000000.42".
		uniqueId = t1.toString() + "." + r2.toString();
		
	}
	
	public final String getUniqueId()
	{
		return uniqueId;
	}
	
	public final String getName()
	{
		return data.name;
	}
	
	public final synchronized void setName(String name)
	{
		data.name = name;
	}
	
	public final synchronized Location getPoint(int pos)
	{
		Location geop = null;
		// Any index at or past the point count returns null instead of throwing.
		if(xs.size() <= pos)
		{
			return null;
		}
		else
		{
			double lat = ((Integer)xs.get(pos)).intValue() / 1e6;
			double lon = ((Integer)ys.get(pos)).intValue() / 1e6;
			geop = new Location("MyMapsFeature");
			geop.setLatitude(lat);
			geop.setLongitude(lon);
		}
		return geop;
	}
	
	public final int getPointCount()
	{
		return xs.size();
	}
	
	public final String getTitle() 
	{
		return data.title;
	}

	public final int getMinZoom() 
	{
		return data.minZoom;
	}
	
	public final int getMaxZoom()
	{
		return data.maxZoom;
	}
	
	public final int getLineWidth() 
	{
		return data.lineWidth;
	}

	public final int getLineColor() 
	{
		return data.lineColor;
	}

	public final String getDescription() 
	{
		return data.description;
	}
	

	public final synchronized void setTitle(String title) 
	{
		data.title = title;
	}

	public final synchronized void setMinZoom(int zoom) 
	{
		data.minZoom = zoom;
	}
	
	public final synchronized void setMaxZoom(int zoom)
	{
		data.maxZoom = zoom;
	}

	public final synchronized void setDescription(String description) 
	{
		data.description = new String(description);
	}

	public final synchronized void setLineColor(int mLineColor) 
	{
		data.lineColor = mLineColor;
	}

	public final void setLineWidth(int mLineWidth) 
	{
		data.lineWidth = mLineWidth;
	}
}
