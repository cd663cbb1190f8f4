package com.elrotix.swachhbharat;

/**
 * Holds two custom permission name strings as constants under Manifest.permission.
 */
public final class Manifest
{
	public static final class permission
	{
		public static final java.lang.String C2D_MESSAGE = "com.example.swachhbharat.permission.C2D_MESSAGE";
		public static final java.lang.String MAPS_RECEIVE = "com.example.swachhbharat.permission.MAPS_RECEIVE";
	}
}
