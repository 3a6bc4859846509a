package com.dradenia.locus.features.dashboard;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.dradenia.locus.features.dashboard.UtilsDashboard.ObjectSizeType;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import locus.api.objects.b_2;
import weltatra.android.locus.core.utils.DataIoUtils;

/**
 * Class representing one item in dashboard
 */
public final class DashboardItem extends b_2 {

	/* version of the object layout, if something changed target version with one added */
	private final static int LAYOUT_VERSION = 1;
	
	// layout options
	public enum IconPosition { LEFT, RIGHT }
	/**
	 * These enums, like ObjectSizeType, are stored by ordinal, so new constants may only be
	 * appended; reordering or inserting one changes the meaning of saved items.
	 */
	public enum UnitAlign { ABOVE, RIGHT, BELOW }
	public enum TextAlign { LEFT, CENTER, RIGHT }

	// INTERNAL OBJECTS
	/** Version of object */
	public int layoutVersion;
	
	// text
	/** static text value */
	public String staticText;
	/** Display title (if possible) */
	public boolean displayTitle;
	/** display units (if possible) */
	public boolean displayUnits;
	/** text size */
	public float textSize;
	/** Stroke for the font */
	public float textStroke;
	/** text color */
	public int textColor;
	/** Color of the stroke */
	public int outlineColor;
	
	// icon
	/** icon bitmap */
	public Bitmap iconBitmap;
	/** icon size */
	public float iconSize;
	/** icon position related to text */
	public IconPosition iconPosition;
	
	// alignment
	/** standard text align */
	public TextAlign textAlign;
	/** how is units align related to text */
	public UnitAlign unitAlign;

	// shape and size
	/** background color */
	public int backgroundColor;
	/* width (type, weight, absolute) */
	protected ObjectSizeType widthType;
	protected float widthWeight;
	protected float widthAbsolute;
	/* height (type, weight, absolute) */
	protected ObjectSizeType heightType;
	protected float heightWeight;
	protected float heightAbsolute;
	/** padding around text */
	public int padding;
	/** margin around padding */
	public int margin;

	public DashboardItem() {
	}
	
	public DashboardItem(DataInputStream dis) throws IOException {
		super(dis);
	}

	@Override
	protected final int d() {
		// The reader below handles layouts up to 2: height fields need a version above 0 and
		// displayTitle needs 2 or more.
		return 2;
	}

	@Override
	public final void e() {
		layoutVersion = LAYOUT_VERSION;
		staticText = "";
		displayTitle = false;
		displayUnits = true;
		textSize = 20;
		textStroke = 2;
		textColor = Color.WHITE;
		outlineColor = Color.BLACK;
		iconBitmap = null;
		iconSize = 32;
		iconPosition = IconPosition.LEFT;
		textAlign = TextAlign.CENTER;
		unitAlign = UnitAlign.RIGHT;
		backgroundColor = Color.TRANSPARENT;
		widthType = ObjectSizeType.WEIGTH;
		widthWeight = 1;
		widthAbsolute = 50;
		heightType = ObjectSizeType.ABSOLUTE;
		heightWeight = 1;
		heightAbsolute = -1;
		padding = 0;
		margin = 0;
	}

	@Override
	protected final void a(int version, DataInputStream dis) throws IOException {
		// Fields are positional, so this order must mirror the writer exactly; an ordinal outside
		// an enum's range throws ArrayIndexOutOfBoundsException.
		layoutVersion = dis.readInt();
		staticText = a(dis);
		displayUnits = dis.readBoolean();
		textSize = dis.readFloat();
		textStroke = dis.readFloat();
		textColor = dis.readInt();
		outlineColor = dis.readInt();
		iconBitmap = DataIoUtils.readBitmap(dis);
		iconSize = dis.readFloat();
		iconPosition = IconPosition.values()[dis.readInt()];
		textAlign = TextAlign.values()[dis.readInt()];
		unitAlign = UnitAlign.values()[dis.readInt()];
		backgroundColor = dis.readInt();
		widthType = ObjectSizeType.values()[dis.readInt()];
		widthWeight = dis.readFloat();
		widthAbsolute = dis.readFloat();
		padding = dis.readInt();
		margin = dis.readInt();
		// Older streams end earlier: with version 0 the height fields are not read and keep their
		// current values, and below 2 displayTitle does the same.
		if (version > 0) {
			heightType = ObjectSizeType.values()[dis.readInt()];
			heightWeight = dis.readFloat();
			heightAbsolute = dis.readFloat();
		}
		if (version >= 2) {
			displayTitle = dis.readBoolean();
		}
	}

	@Override
	protected final void a(DataOutputStream dos) throws IOException {
		// Always writes the newest layout, including height and displayTitle; any new field goes
		// after displayTitle with a matching version check in the reader.
		dos.writeInt(layoutVersion);
		a(dos, staticText);
		dos.writeBoolean(displayUnits);
		dos.writeFloat(textSize);
		dos.writeFloat(textStroke);
		dos.writeInt(textColor);
		dos.writeInt(outlineColor);
		DataIoUtils.writeBitmap(iconBitmap, dos);
		dos.writeFloat(iconSize);
		dos.writeInt(iconPosition.ordinal());
		dos.writeInt(textAlign.ordinal());
		dos.writeInt(unitAlign.ordinal());
		dos.writeInt(backgroundColor);
		dos.writeInt(widthType.ordinal());
		dos.writeFloat(widthWeight);
		dos.writeFloat(widthAbsolute);
		dos.writeInt(padding);
		dos.writeInt(margin);
		dos.writeInt(heightType.ordinal());
		dos.writeFloat(heightWeight);
		dos.writeFloat(heightAbsolute);
		dos.writeBoolean(displayTitle);
	}
}
