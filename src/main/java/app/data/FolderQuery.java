/*
 * Runs one of three parameterised folder queries against the SQLiteConnection passed to invoke,
 * binding the long argument fixed at construction. Mode 0 returns folders whose time_updated is at
 * or after the argument. Mode 1 returns the direct children of the folder with that id. Any other
 * mode returns the single folder with that id, or null when none matches. Each branch steps its
 * statement twice: the first pass collects ids into three LongSparseArray batches that StyleReader
 * fills per style kind. After a reset, the second pass builds FolderWithStylesDto objects from
 * each row and its looked-up styles.
 */
package app.data;

import androidx.collection.LongSparseArray;
import app.core5.ResultHandler;
import app.data2.FolderEntity;
import app.data2.FolderWithStylesDto;
import app.data2.IconStyleEntity;
import app.data2.UnitsEntity;
import app.data2.LabelStyleEntity;
import app.data2.LineStyleEntity;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.geotagged.GeotaggedMediaModule;
import app.util10.AppHelpers;

import com.dradenia.android.library.dbData.domain.model.SortMode;

import java.util.ArrayList;
import java.util.UUID;

public final class FolderQuery implements kotlin.jvm.functions.Function1 {
	public final int mode;
	/**
	 * Bound as the only parameter in every mode: a lower time bound in mode 0, a parent folder id
	 * in mode 1, and a folder id otherwise.
	 */
	public final long argument;
	/**
	 * Supplies the icon, line and label styles for the ids gathered in each query's first pass.
	 */
	public final StyleReader cache;

	public FolderQuery(long argument, StyleReader cache, int mode) {
		this.mode = mode;
		this.argument = argument;
		this.cache = cache;
	}

	@Override
	public final Object invoke(Object obj) {
		try {
			int mode = this.mode;
			StyleReader cache = this.cache;
			long argument = this.argument;
			switch (mode) {
				case 0: {
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					// Dereferences the connection so a null argument fails before prepare is
					// called.
					dbConn.getClass();
					SQLiteStatement stmt = dbConn.prepare("SELECT * FROM folder WHERE time_updated >= ?");
					ArrayList list;
					try {
						// The argument is bound before the first step, and reset below keeps this
						// binding, so both passes read the same row set. Example: an argument of
						// 1000 selects rows with time_updated 1000 and later, but not 999.
						stmt.bindLong(1, argument);
						// Columns are located by name once per query, so SELECT * works regardless
						// of the table's column order.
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
						// Each batch gets one null placeholder per folder id; the reader calls
						// below replace them with styles.
						LongSparseArray lineBatch = new LongSparseArray();
						LongSparseArray labelBatch = new LongSparseArray();
						while (stmt.step()) {
							iconBatch.put(stmt.getLong(iid), null);
							lineBatch.put(stmt.getLong(iid), null);
							labelBatch.put(stmt.getLong(iid), null);
						}
						// Reset rewinds the statement to its first row while keeping the bound
						// argument, so the mapping loop revisits exactly the rows whose ids were
						// gathered.
						stmt.reset();
						// Style loading happens between the two passes, on the same connection, so
						// every id has its styles looked up before any DTO is built.
						cache.readIcons(dbConn, iconBatch);
						cache.readLines(dbConn, lineBatch);
						cache.readLabels(dbConn, labelBatch);
						// If no row matches, the batches stay empty and an empty list is returned.
						list = new ArrayList();
						while (stmt.step()) {
							long id = stmt.getLong(iid);
							// A NULL uuid column is handed on as null, and a null UUID from the
							// conversion aborts the entire query with IllegalStateException
							// instead of skipping the row.
							UUID uuid = ResultHandler.bytesToUuid(stmt.isNull(iuuid) ? null : stmt.getBlob(iuuid));
							if (uuid==null) throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
							String name = stmt.getText(iname);
							String icon = stmt.getText(iicon);
							// SQL NULL in parent_id becomes a null Long, never 0.
							Long parentId = stmt.isNull(iparentId) ? null : Long.valueOf(stmt.getLong(iparentId));
							long timeCreated = stmt.getLong(itimeCreated);
							long timeUpdated = stmt.getLong(ItimeUpdated);
							// Narrowed to int first, then compared with zero; a stored 2^32 would
							// read as false because its low 32 bits are zero.
							boolean useParentLineStyle = (int) stmt.getLong(iuseParentLine) != 0;
							int labelsModePoints = (int) stmt.getLong(ilabelsModePoints);
							int labelsModeTracks = (int) stmt.getLong(ilabelsModeTracks);
							boolean drawPointCircles = (int) stmt.getLong(idrawPointCircles) != 0;
							int pointCirclesColor = (int) stmt.getLong(ipointCirclesColor);
							// The double from the REAL column is narrowed to float, so precision
							// beyond float is lost.
							float pointCirclesRadius = (float) stmt.getDouble(ipointCirclesRadius);
							// Units and sort mode are stored as text names and converted by
							// helpers outside this class.
							UnitsEntity pointCirclesUnits = StyleReader.Companion.unitsFromName(stmt.getText(ipointCirclesUnits));
							int sortIndex = (int) stmt.getLong(isortIndex);
							SortMode uiSortMode = GeotaggedMediaModule.parseSortMode(stmt.getText(iuiSortMode));
							boolean uiSortModeInvert = (int) stmt.getLong(iuiSortModeInvert) != 0;

							FolderEntity folder = new FolderEntity(id, uuid, name, icon, parentId, timeCreated, timeUpdated, useParentLineStyle, labelsModePoints, labelsModeTracks, drawPointCircles, pointCirclesColor, pointCirclesRadius, pointCirclesUnits, sortIndex, uiSortMode, uiSortModeInvert);
							// Styles are fetched with the id read again from the current row,
							// matching the keys inserted in the first pass.
							IconStyleEntity iconStyle = (IconStyleEntity) iconBatch.get(stmt.getLong(iid));
							LineStyleEntity lineStyle = (LineStyleEntity) lineBatch.get(stmt.getLong(iid));
							LabelStyleEntity labelStyle = (LabelStyleEntity) labelBatch.get(stmt.getLong(iid));

							FolderWithStylesDto folderAggregate = new FolderWithStylesDto(folder, iconStyle, lineStyle, labelStyle);
							list.add(folderAggregate);
						}
					} finally {
						// Closing in finally releases the statement even when a row throws during
						// mapping.
						stmt.close();
					}
					return list;
				}
				case 1: {
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					dbConn.getClass();
					// Children of one folder: rows whose parent_id equals the argument. Root
					// folders have a NULL parent_id, which never compares equal, so this mode
					// cannot list them.
					SQLiteStatement stmt = dbConn.prepare("SELECT * FROM folder WHERE parent_id == ?");
					ArrayList list;
					try {
						// Binding precedes both passes; reset leaves it in place.
						stmt.bindLong(1, argument);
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
						// Rewinds to the first child row so mapping starts where the id pass
						// started.
						stmt.reset();
						cache.readIcons(dbConn, iconBatch);
						cache.readLines(dbConn, lineBatch);
						cache.readLabels(dbConn, labelBatch);
						// A folder with no children yields an empty list.
						list = new ArrayList();
						while (stmt.step()) {
							long id = stmt.getLong(iid);
							UUID uuid = ResultHandler.bytesToUuid(stmt.isNull(iuuid) ? null : stmt.getBlob(iuuid));
							if (uuid==null) throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
							String name = stmt.getText(iname);
							String icon = stmt.getText(iicon);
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
						stmt.close();
					}
					return list;
				}
				default: {
					SQLiteConnection dbConn = (SQLiteConnection) obj;
					dbConn.getClass();
					// Lookup by id: at most one row is mapped, the first one the statement yields.
					SQLiteStatement stmt = dbConn.prepare("SELECT * FROM folder WHERE id == ?");
					FolderWithStylesDto included;
					try {
						stmt.bindLong(1, argument);
						int iid = AppHelpers.findColumnIndex(stmt, "id");
						int iuuid = AppHelpers.findColumnIndex(stmt, "uuid");
						int name = AppHelpers.findColumnIndex(stmt, "name");
						int iconCol = AppHelpers.findColumnIndex(stmt, "icon");
						int parentIdCol = AppHelpers.findColumnIndex(stmt, "parent_id");
						int timeCreatedCol = AppHelpers.findColumnIndex(stmt, "time_created");
						int timeUpdatedCol = AppHelpers.findColumnIndex(stmt, "time_updated");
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

						// The batches are built the same way as for lists even though this query
						// expects one id, so a single row still costs one read per style kind.
						LongSparseArray iconBatch = new LongSparseArray();
						LongSparseArray lineBatch = new LongSparseArray();
						LongSparseArray labelBatch = new LongSparseArray();
						while (stmt.step()) {
							iconBatch.put(stmt.getLong(iid), null);
							lineBatch.put(stmt.getLong(iid), null);
							labelBatch.put(stmt.getLong(iid), null);
						}
						// Rewinds so the single step below reads the same first row the id pass
						// saw.
						stmt.reset();
						cache.readIcons(dbConn, iconBatch);
						cache.readLines(dbConn, lineBatch);
						cache.readLabels(dbConn, labelBatch);

						// A single step replaces the loop: the first row after reset becomes the
						// result, and any further rows are ignored.
						if (stmt.step()) {
							long id = stmt.getLong(iid);
							UUID uuid = ResultHandler.bytesToUuid(stmt.isNull(iuuid) ? null : stmt.getBlob(iuuid));
							if (uuid == null) {
								throw new IllegalStateException("Expected NON-NULL 'java.util.UUID', but it was NULL.");
							}
							String folderName = stmt.getText(name);
							String iconName = stmt.getText(iconCol);
							// Here parent_id is autoboxed from getLong; SQL NULL still maps to a
							// null Long.
							Long parentId = stmt.isNull(parentIdCol) ? null : stmt.getLong(parentIdCol);
							long timeCreated = stmt.getLong(timeCreatedCol);
							long timeUpdated = stmt.getLong(timeUpdatedCol);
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

							FolderEntity folderEntity = new FolderEntity(
									id,
									uuid,
									folderName,
									iconName,
									parentId,
									timeCreated,
									timeUpdated,
									useParentLineStyle,
									labelsModePoints,
									labelsModeTracks,
									drawPointCircles,
									pointCirclesColor,
									pointCirclesRadius,
									pointCirclesUnits,
									sortIndex,
									uiSortMode,
									uiSortModeInvert
							);

							// Each style is taken from its batch under the id read again from this
							// row.
							IconStyleEntity iconStyle = (IconStyleEntity) iconBatch.get(stmt.getLong(iid));
							LineStyleEntity lineStyle = (LineStyleEntity) lineBatch.get(stmt.getLong(iid));
							LabelStyleEntity labelStyle = (LabelStyleEntity) labelBatch.get(stmt.getLong(iid));

							included = new FolderWithStylesDto(folderEntity, iconStyle, lineStyle, labelStyle);
						} else {
							// No matching row gives null rather than an exception, so callers must
							// handle a missing folder.
							included = null;
						}
					} finally {
						// The finally block closes the statement on both the found and not-found
						// paths.
						stmt.close();
					}
					return included;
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
		// The cast to T is erased at runtime, so this throws the original object; the
		// RuntimeException return type only lets callers write throw sneakyThrow(e).
		throw (T) thrown;
	}
}
