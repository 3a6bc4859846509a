/*
 * Reads folder rows from SQLite and returns them as an ArrayList of FolderWithStylesDto, each
 * pairing a FolderEntity with its icon, line and label styles. Mode 0 reads every folder, and any
 * other mode only folders with no parent. Both branches run their statement twice. The first pass
 * gathers folder ids into three LongSparseArray batches, and StyleReader fills each batch in one
 * call per style kind. After a reset, the second pass maps each row and looks up its styles by id.
 * The argument to invoke must be an open SQLiteConnection.
 */
package app.data;

import androidx.collection.LongSparseArray;
import app.data2.FolderEntity;
import app.data2.FolderWithStylesDto;
import app.data2.IconStyleEntity;
import app.data2.UnitsEntity;
import app.data2.LabelStyleEntity;
import app.data2.LineStyleEntity;
import app.util10.AppHelpers;
import app.core5.ResultHandler;
import app.geotagged.GeotaggedMediaModule;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.dradenia.android.library.dbData.domain.model.SortMode;

import java.util.ArrayList;
import java.util.UUID;

public final class FolderListQuery implements kotlin.jvm.functions.Function1 {
	public final int mode;
	/**
	 * Shared style loader; its readIcons, readLines and readLabels calls fill the id batches
	 * between the two passes.
	 */
	public final StyleReader cache;

	public FolderListQuery(StyleReader cache, int mode) {
		this.mode = mode;
		this.cache = cache;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			int mode = this.mode;
			StyleReader cache = this.cache;
			switch (mode) {
				case 0: {
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					// Forces a NullPointerException for a null connection before prepare runs.
					dbConn.getClass();
					SQLiteStatement stmt = dbConn.prepare("SELECT * FROM folder");
					ArrayList list;
					try {
						// Column positions are resolved by name once, so the row loop does not
						// depend on the table's column order under SELECT *.
						int iid = AppHelpers.findColumnIndex(stmt, "id");
						int iuuid = AppHelpers.findColumnIndex(stmt, "uuid");
						int iname = AppHelpers.findColumnIndex(stmt, "name");
						int iicon = AppHelpers.findColumnIndex(stmt, "icon");
						int iparentId = AppHelpers.findColumnIndex(stmt, "parent_id");
						int itimeCreated = AppHelpers.findColumnIndex(stmt, "time_created");
						int ItimeUpdated = AppHelpers.findColumnIndex(stmt, "time_updated");
						int iuseParentLine = AppHelpers.findColumnIndex(stmt, "use_parent_line_style");
						int ilabelsModePoints = AppHelpers.findColumnIndex(stmt, "labels_mode_points");
						int ilabelsModeTracks = AppHelpers.findColumnIndex(stmt, "labels_mode_tracks");
						int idrawPointCircles = AppHelpers.findColumnIndex(stmt, "draw_point_circles");
						int ipointCirclesColor = AppHelpers.findColumnIndex(stmt, "point_circles_color");
						int ipointCirclesRadius = AppHelpers.findColumnIndex(stmt, "point_circles_radius");
						int ipointCirclesUnits = AppHelpers.findColumnIndex(stmt, "point_circles_units");
						int isortIndex = AppHelpers.findColumnIndex(stmt, "sort_index");
						int iuiSortMode = AppHelpers.findColumnIndex(stmt, "ui_sort_mode");
						int iuiSortModeInvert = AppHelpers.findColumnIndex(stmt, "ui_sort_mode_invert");

						// collect all folder ids first, so the styles can be loaded in one pass
						LongSparseArray iconBatch = new LongSparseArray();
						// One map per style kind, since each reader fills its own; an id put twice
						// collapses into a single entry.
						LongSparseArray lineBatch = new LongSparseArray();
						LongSparseArray labelBatch = new LongSparseArray();
						while (stmt.step()) {
							iconBatch.put(stmt.getLong(iid), null);
							lineBatch.put(stmt.getLong(iid), null);
							labelBatch.put(stmt.getLong(iid), null);
						}
						// Reset rewinds the statement so the second step loop revisits the same
						// rows from the start; it must come after the id pass and before mapping.
						stmt.reset();
						// The reader is expected to replace the null placeholder under each id
						// with that folder's style; an id left null yields a null style in the
						// DTO.
						cache.readIcons(dbConn, iconBatch);
						cache.readLines(dbConn, lineBatch);
						cache.readLabels(dbConn, labelBatch);
						// An empty table leaves all batches empty, and the method returns an empty
						// list rather than null.
						list = new ArrayList();
						while (stmt.step()) {
							long id = stmt.getLong(iid);
							// A NULL uuid column is passed on as null, and a null UUID from the
							// conversion aborts the whole list with IllegalStateException rather
							// than skipping the row.
							UUID uuid = ResultHandler.bytesToUuid(stmt.isNull(iuuid) ? null : stmt.getBlob(iuuid));
							if (uuid==null) throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
							String name = stmt.getText(iname);
							String icon = stmt.getText(iicon);
							// parent_id stays nullable: SQL NULL maps to a null Long instead of 0.
							Long parentId = stmt.isNull(iparentId) ? null : Long.valueOf(stmt.getLong(iparentId));
							long timeCreated = stmt.getLong(itimeCreated);
							long timeUpdated = stmt.getLong(ItimeUpdated);
							// Flag columns are narrowed to int before the zero test, so only the
							// low 32 bits count: a stored 4294967296 reads as 0 and so false.
							boolean useParentLineStyle = (int) stmt.getLong(iuseParentLine) != 0;
							int labelsModePoints = (int) stmt.getLong(ilabelsModePoints);
							int labelsModeTracks = (int) stmt.getLong(ilabelsModeTracks);
							boolean drawPointCircles = (int) stmt.getLong(idrawPointCircles) != 0;
							int pointCirclesColor = (int) stmt.getLong(ipointCirclesColor);
							// The REAL radius is read as a double and narrowed to float, so values
							// beyond float precision are rounded.
							float pointCirclesRadius = (float) stmt.getDouble(ipointCirclesRadius);
							UnitsEntity pointCirclesUnits = StyleReader.Companion.unitsFromName(stmt.getText(ipointCirclesUnits));
							int sortIndex = (int) stmt.getLong(isortIndex);
							SortMode uiSortMode = GeotaggedMediaModule.parseSortMode(stmt.getText(iuiSortMode));
							boolean uiSortModeInvert = (int) stmt.getLong(iuiSortModeInvert) != 0;

							FolderEntity folder = new FolderEntity(id, uuid, name, icon, parentId, timeCreated, timeUpdated, useParentLineStyle, labelsModePoints, labelsModeTracks, drawPointCircles, pointCirclesColor, pointCirclesRadius, pointCirclesUnits, sortIndex, uiSortMode, uiSortModeInvert);
							// Styles are looked up by the row id read again from the statement,
							// which matches the keys put in the first pass.
							IconStyleEntity iconStyle = (IconStyleEntity) iconBatch.get(stmt.getLong(iid));
							LineStyleEntity lineStyle = (LineStyleEntity) lineBatch.get(stmt.getLong(iid));
							LabelStyleEntity labelStyle = (LabelStyleEntity) labelBatch.get(stmt.getLong(iid));

							FolderWithStylesDto folderAggregate = new FolderWithStylesDto(folder, iconStyle, lineStyle, labelStyle);
							list.add(folderAggregate);
						}
					} finally {
						stmt.close();
					}
					return list;
				}
				default: {
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					dbConn.getClass();
					// Same two-pass mapping as mode 0, limited to rows whose parent_id is NULL, so
					// only top-level folders come back.
					SQLiteStatement stmt = dbConn.prepare("SELECT * FROM folder WHERE parent_id IS NULL");
					ArrayList list;
					try {
						int iid = AppHelpers.findColumnIndex(stmt, "id");
						int iuuid = AppHelpers.findColumnIndex(stmt, "uuid");
						int iname = AppHelpers.findColumnIndex(stmt, "name");
						int iicon = AppHelpers.findColumnIndex(stmt, "icon");
						int iparentId = AppHelpers.findColumnIndex(stmt, "parent_id");
						int itimeCreated = AppHelpers.findColumnIndex(stmt, "time_created");
						int itimeUpdated = AppHelpers.findColumnIndex(stmt, "time_updated");
						int iuseParentLine = AppHelpers.findColumnIndex(stmt, "use_parent_line_style");
						int ilabelsModePoints = AppHelpers.findColumnIndex(stmt, "labels_mode_points");
						int ilabelsModeTracks = AppHelpers.findColumnIndex(stmt, "labels_mode_tracks");
						int idrawPointCircles = AppHelpers.findColumnIndex(stmt, "draw_point_circles");
						int ipointCirclesColor = AppHelpers.findColumnIndex(stmt, "point_circles_color");
						int ipointCirclesRadius = AppHelpers.findColumnIndex(stmt, "point_circles_radius");
						int ipointCirclesUnits = AppHelpers.findColumnIndex(stmt, "point_circles_units");
						int isortIndex = AppHelpers.findColumnIndex(stmt, "sort_index");
						int iuiSortMode = AppHelpers.findColumnIndex(stmt, "ui_sort_mode");
						int iuiSortModeInvert = AppHelpers.findColumnIndex(stmt, "ui_sort_mode_invert");

						LongSparseArray iconBatch = new LongSparseArray();
						LongSparseArray lineBatch = new LongSparseArray();
						LongSparseArray labelBatch = new LongSparseArray();
						while (stmt.step()) {
							iconBatch.put(stmt.getLong(iid), null);
							lineBatch.put(stmt.getLong(iid), null);
							labelBatch.put(stmt.getLong(iid), null);
						}
						// Rewinds to the first root folder so the mapping loop sees the rows the
						// id pass saw.
						stmt.reset();
						cache.readIcons(dbConn, iconBatch);
						cache.readLines(dbConn, lineBatch);
						cache.readLabels(dbConn, labelBatch);
						list = new ArrayList();
						while (stmt.step()) {
							long id = stmt.getLong(iid);
							UUID uuid = ResultHandler.bytesToUuid(stmt.isNull(iuuid) ? null : stmt.getBlob(iuuid));
							if (uuid==null) throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
							String name = stmt.getText(iname);
							String icon = stmt.getText(iicon);
							// Always null in this branch, since the WHERE clause only admits rows
							// with a NULL parent_id.
							Long parentId = stmt.isNull(iparentId) ? null : Long.valueOf(stmt.getLong(iparentId));
							long timeCreated = stmt.getLong(itimeCreated);
							long timeUpdated = stmt.getLong(itimeUpdated);
							boolean useParentLineStyle = (int) stmt.getLong(iuseParentLine) != 0;
							int labelsModePoints = (int) stmt.getLong(ilabelsModePoints);
							int labelsModeTracks = (int) stmt.getLong(ilabelsModeTracks);
							boolean drawPointCircles = (int) stmt.getLong(idrawPointCircles) != 0;
							int pointCirclesColor = (int) stmt.getLong(ipointCirclesColor);
							float pointCirclesRadius = (float) stmt.getDouble(ipointCirclesRadius);
							UnitsEntity pointCirclesUnits = StyleReader.Companion.unitsFromName(stmt.getText(ipointCirclesUnits));
							int sortIndex = (int) stmt.getLong(isortIndex);
							SortMode uiSortMode = GeotaggedMediaModule.parseSortMode(stmt.getText(iuiSortMode));
							boolean uiSortModeInvert = (int) stmt.getLong(iuiSortModeInvert) != 0;

							FolderEntity folder = new FolderEntity(id, uuid, name, icon, parentId, timeCreated, timeUpdated, useParentLineStyle, labelsModePoints, labelsModeTracks, drawPointCircles, pointCirclesColor, pointCirclesRadius, pointCirclesUnits, sortIndex, uiSortMode, uiSortModeInvert);
							IconStyleEntity iconStyle = (IconStyleEntity) iconBatch.get(stmt.getLong(iid));
							LineStyleEntity lineStyle = (LineStyleEntity) lineBatch.get(stmt.getLong(iid));
							LabelStyleEntity labelStyle = (LabelStyleEntity) labelBatch.get(stmt.getLong(iid));

							FolderWithStylesDto folderAggregate = new FolderWithStylesDto(folder, iconStyle, lineStyle, labelStyle);
							list.add(folderAggregate);
						}
					} finally {
						// Closing in finally releases the statement whether mapping succeeds or a
						// row throws.
						stmt.close();
					}
					return list;
				}
			}
		} catch (Throwable e) {
			// Any Throwable, checked or not, is rethrown unchanged; sneakyThrow only hides the
			// checked type from the compiler.
			throw sneakyThrow(e);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is erased, so this throws the original object; the return type exists only
		// so callers can write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
