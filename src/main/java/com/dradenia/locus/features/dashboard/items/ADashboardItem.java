package com.dradenia.locus.features.dashboard.items;

import bradanix.CoordinateGridItem;

import app.dashboard3.DashboardItems;

import app.context.ResourceUtils;

import locus.api.objects.Storable;

import dashboard.SizeMode;

/**
 * Basic dashboard data structure.
 */
public abstract class ADashboardItem extends Storable {

    // type of data in item
    public int type =
            (DashboardItems.emptyCell.id);

    // text size of item
    public float textSize = 14f;

    // color of background
    public int backgroundColor =
            ResourceUtils.getThemeColor(android.R.attr.colorBackground);

    // order of current dashboard item
    public int order = 0;

    // width unit
    public SizeMode widthUnit =
            SizeMode.WEIGHT;

    // weight if width unit is weight
    public float widthWeight = 1f;

    // absolute width
    public float widthValue =
            50;

    // height unit
    public SizeMode heightUnit =
            SizeMode.ABSOLUTE;

    // weight if height unit is weight
    public float heightWeight = 1f;

    // absolute height
    public float heightValue =
            -1;

    // spacing of item
    public int spacing = 2;

    // margin around dashboard item
    public int margin = 0;

    // data holder for item
    public final CoordinateGridItem dataHolder =
            new CoordinateGridItem();
}
