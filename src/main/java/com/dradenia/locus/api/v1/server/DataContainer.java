package com.dradenia.locus.api.v1.server;

import com.dradenia.locus.api.v1.client.ClientData;
import com.dradenia.locus.api.v1.client.ClientInAppPurchase;
import com.dradenia.locus.api.v1.client.ClientItemRequest;
import com.dradenia.locus.api.v1.client.ClientLicenseLibCheck;
import com.dradenia.locus.api.v1.server.data.StoreDataFolder;
import com.dradenia.locus.api.v1.server.data.StoreDataId;
import com.dradenia.locus.api.v1.server.data.StoreDataItemDetail;
import com.dradenia.locus.api.v1.server.data.StoreDownloadMetadata;
import com.dradenia.locus.api.v1.server.data.StoreLocusUser;
import com.dradenia.locus.api.v1.server.data.StoreVoucherDetail;
import com.dradenia.locus.api.v1.server.device.ClientDevice;
import com.dradenia.locus.api.v1.server.device.RegisteredDevices;

import locus.api.utils.DataReaderBigEndian;
import locus.api.utils.DataWriterBigEndian;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.log.Logger2;

import locus.api.objects.Storable;
import locus.api.objects.Storable;

/**
 * Basic data container for passing data between server and client side.
 * 
 *
 */
public class DataContainer extends Storable {

	/** Server response status. */
    public ServerResponseStatus status;
	
	/** Client identification. */
	public ClientData clientData;

    /** Client device information. */
    public ClientDevice clientDevice;
	
	/** Data ID. */
	public StoreDataId dataId;
	
	/** Data about used in-app purchase. */
    public ClientInAppPurchase inAppPurchase;
	
	/** Basic data container for common item. */
	public ClientItemRequest itemRequest;

    /** Data container for license library check. */
    public ClientLicenseLibCheck licenseCheck;

    /** User identification. */
    public StoreLocusUser locusUser;

	/** Folder data content. */
	public byte[] folderData;

	/** Basic information about individual item. */
	public StoreDataItemDetail itemDetail;
	
	/** Real content of item. */
	public byte[] itemBytes;
	
	/** Data container with information about shared item. */
	public SharedData sharedData;

    /** Detail of voucher code. */
    public StoreVoucherDetail voucherDetail;

	/** Devices registered from user account. */
    public RegisteredDevices registeredDevices;

	/** Download metadata. */
	public StoreDownloadMetadata downloadMetadata;

	/**
	 * Simple constructor.
	 */
	public DataContainer() {
		// init status
		this.status = new ServerResponseStatus();

		// clear other data
		clientData = null;
		// Only status is created by default, so a new container always writes field 1. The other
		// fields stay null and are skipped when writing.
		clientDevice = null;
		dataId = null;
        inAppPurchase = null;
		itemRequest = null;
        licenseCheck = null;
        locusUser = null;
		folderData = null;
		itemDetail = null;
		itemBytes = null;
		sharedData = null;
        voucherDetail = null;
		registeredDevices = null;
		downloadMetadata = null;
	}
	
	/**
	 * @return root items saved in folder bytes
	 */
	public final StoreDataFolder getFolders2() {
		if (folderData == null ||		
				folderData.length == 0) {
			return null;
		}
		
		try {
			// read(byte[]) declares no checked exception, this keeps the catch valid
			if (false) {
				throw (IOException) null;
			}
			StoreDataFolder fol = new StoreDataFolder();
			fol.read(folderData);
			return fol;
		} catch (IOException e) {
			Logger2.error(null, "DataContainer", "getFolders()", e);
		}
		return null;
	}

	/**
	 * Tagged fields, each an int id plus content, ended by -1. Stream order does not matter, and a
	 * repeated id replaces the earlier value. Missing fields keep their current values, so byte
	 * arrays that were empty when written come back null.
	 */
	@Override
	public final void readObject(int version, DataReaderBigEndian r) {
		while (true) {
			int field = r.readInt();
			switch (field) {
				case -1:
					return;
				case 1:
					status = new ServerResponseStatus();
					status.read(r);
					break;
				case 2:
					clientData = new ClientData();
					clientData.read(r);
					break;
				case 3:
					locusUser = new StoreLocusUser();
					locusUser.read(r);
					break;
				case 4:
					// Byte fields carry their length as an int before the data.
					folderData = readByteBlock(r, r.readInt());
					break;
				case 5:
					itemDetail = new StoreDataItemDetail();
					itemDetail.read(r);
					break;
				case 6:
					dataId = new StoreDataId();
					dataId.read(r);
					break;
				case 7:
					itemBytes = readByteBlock(r, r.readInt());
					break;
				case 8:
					sharedData = new SharedData();
					sharedData.read(r);
					break;
				case 9:
					inAppPurchase = new ClientInAppPurchase();
					inAppPurchase.read(r);
					break;
				case 10:
					itemRequest = new ClientItemRequest();
					itemRequest.read(r);
					break;
				case 11:
					licenseCheck = new ClientLicenseLibCheck();
					licenseCheck.read(r);
					break;
				case 12:
					voucherDetail = new StoreVoucherDetail();
					voucherDetail.read(r);
					break;
				case 13:
					registeredDevices = new RegisteredDevices();
					registeredDevices.read(r);
					break;
				case 14:
					clientDevice = new ClientDevice();
					clientDevice.read(r);
					break;
				case 15:
					downloadMetadata = new StoreDownloadMetadata();
					downloadMetadata.read(r);
					break;
				default:
					// unknown field, skip its content
					Storable.skipUnknown(r);
					break;
			}
		}
	}

	/**
	 * Read block of bytes in parts, so memory grows only with data really present.
	 */
	private static byte[] readByteBlock(DataReaderBigEndian r, int length) {
		// Blocks up to 64 KiB are read at once, longer ones in 64 KiB parts. For example, 150000
		// bytes are read as 65536, 65536 and 18928.
		final int chunk = 64 * 1024;
		if (length <= chunk) {
			return r.readBytes(length);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
		int remaining = length;
		while (remaining > 0) {
			int part = Math.min(remaining, chunk);
			byte[] data = r.readBytes(part);
			out.write(data, 0, data.length);
			remaining -= part;
		}
		return out.toByteArray();
	}

	/**
	 * Writes each non-null field as its id and content, then -1. Ids must match readObject. Byte
	 * arrays are skipped when empty rather than written with length 0.
	 */
	@Override
	public final void writeObject(DataWriterBigEndian w) {
		// write status
		if (status != null) {
			int field = 1;
			w.writeInt(field);
			status.write(w);
		}
		// write client data
		if (clientData != null) {
			int field = 2;
			w.writeInt(field);
			clientData.write(w);
		}
		
		// write locus user
        if (locusUser != null) {
            int field = 3;
            w.writeInt(field);
            locusUser.write(w);
        }
		// write folder data
		if (folderData != null &&
				folderData.length > 0) {
			// Length first, then the bytes, as readObject expects for ids 4 and 7.
			int field = 4;
			w.writeInt(field);
			w.writeInt(folderData.length);
			w.writeBytes(folderData);
		}
		// write item detail
        if (itemDetail != null) {
            int field = 5;
            w.writeInt(field);
            itemDetail.write(w);
        }
		// write data ID
		if (dataId != null) {
			int field = 6;
			w.writeInt(field);
			dataId.write(w);
		}
		// write item bytes
		if (itemBytes != null &&
				itemBytes.length > 0) {
			int field = 7;
			w.writeInt(field);
			w.writeInt(itemBytes.length);
			w.writeBytes(itemBytes);
		}
		// write shared data
		if (sharedData != null) {
			int field = 8;
			w.writeInt(field);
			sharedData.write(w);
		}
		// write in-app purchase
		if (inAppPurchase != null) {
			int field = 9;
			w.writeInt(field);
			inAppPurchase.write(w);
		}
		// write item request
		if (itemRequest != null) {
			int field = 10;
			w.writeInt(field);
			itemRequest.write(w);
		}
		// write license lib check
		if (licenseCheck != null) {
			int field = 11;
			w.writeInt(field);
			licenseCheck.write(w);
		}
        // write voucher detail
        if (voucherDetail != null) {
            int field = 12;
            w.writeInt(field);
            voucherDetail.write(w);
        }
		// write registered devices
        if (registeredDevices != null) {
            int field = 13;
            w.writeInt(field);
            registeredDevices.write(w);
        }
        // write detail about device
        if (clientDevice != null) {
            int field = 14;
            w.writeInt(field);
            clientDevice.write(w);
        }
		// write download metadata
		if (downloadMetadata != null) {
			int field = 15;
			w.writeInt(field);
			downloadMetadata.write(w);
		}
		w.writeInt(-1);
	}

	@Override
	public final int getVersion() {
		return 0;
	}
}
