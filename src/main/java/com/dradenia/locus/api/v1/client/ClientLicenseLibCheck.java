package com.dradenia.locus.api.v1.client;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import locus.api.objects.Storable;

/**
 * class that contains all information about local APK that should be validated
 * via license library.
 * 
 * 
 */
public class ClientLicenseLibCheck extends Storable {
	
	/** Application ID, defined by developer */
	public int appId;

	/** License status under client side */
	public int licenseStatus;

	/** Installed application package name */
	public String packageName;

	/** Application signature */
    public String signature;

	/** Device unique identifier */
    public String deviceId;

	/** Received nonce from server side */
	public String nonce;

	/** Google validation token from server side */
	public String token;

	/** Google Play package version */
    public String packageVersion;

    /** Send information about store which was used to installed APK. */
    public String installerPackage;
	
	/**
	 * Default constructor
	 */
	public ClientLicenseLibCheck() {
		super();

		appId = 0;
		// licenseStatus starts at -1 and every string at "" until set or read.
		licenseStatus = -1;
		packageName = "";
        signature = "";
		deviceId = "";
		nonce = "";
		token = "";
		packageVersion = "";
        installerPackage = "";
	}

	/**
	 * Version 0 has no version checks, so every field is always read in this order. Adding a field
	 * needs a version bump and a check here, or older data would be misread.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		appId = r.readInt();
		licenseStatus = r.readInt();
		packageName = r.readString();
		signature = r.readString();
		deviceId = r.readString();
		nonce = r.readString();
		token = r.readString();
		packageVersion = r.readString();
        installerPackage = r.readString();
	}

	@Override
	public final void writeObject(DataWriterBigEndian w) {
		w.writeInt(appId);
		w.writeInt(licenseStatus);
		w.writeString(packageName);
		w.writeString(signature);
		w.writeString(deviceId);
		w.writeString(nonce);
		w.writeString(token);
		w.writeString(packageVersion);
		w.writeString(installerPackage);		
	}

	@Override
	public final int getVersion() {
		return 0;
	}
}
