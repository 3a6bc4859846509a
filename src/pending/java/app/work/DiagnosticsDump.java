/*
 * Walks a list of work records and, for each one, gathers its system id, tags and names with
 * blocking Room reads, then formats them into one tab-separated row.
 */
package app.work;

import app.camera4.CameraUtils;
import app.common.AppUtils;
import app.dashboard.DbQueryTask;
import kotlin.collections.CollectionsKt;
import androidx.room.util.DBUtil;
import app.sync.work.MessageAction;
import app.sync.work.TagHolder;
import app.sync.work.TagScheduler;
import app.sync.work.WorkInfoItem;
import app.sync.work.WorkRecord;
import app.sync.work.WorkSpecHolder;
import app.sync.work.WorkSpecQuery;
import app.sync.work.WorkSpecRecord;
import app.workmanager.PowerMonitor;

import java.util.Iterator;
import java.util.List;

public abstract class DiagnosticsDump
{
	public static final int DEFAULT_FLAGS;

	public static final void appendWorkInfo(TagHolder dao, TagScheduler processor, WorkSpecHolder sourceCompatibility, List<WorkRecord> targetCompatibility)
	{
		// An empty list runs no queries.
		Iterator<WorkRecord> iterator = targetCompatibility.iterator();
		while(iterator.hasNext())
		{
			WorkRecord ignored = iterator.next();
			WorkInfoItem wrapper = AppUtils.toSnapshot(ignored);
			String tagsString = ignored.id;
			// Looks up by the snapshot's id and generation; each record costs three blocking
			// reads, one on each database object passed in.
			WorkSpecRecord systemIdInfo = (WorkSpecRecord)DBUtil.performBlocking(sourceCompatibility.database, true, false, new WorkSpecQuery(wrapper.id, wrapper.generation, 0));

			// When no row is found, id stays null, and StringBuilder appends it as the text null.
			Integer id = systemIdInfo != null ? Integer.valueOf(systemIdInfo.systemId) : null;
			List tagList = (List)DBUtil.performBlocking(dao.database, true, false, new DbQueryTask(tagsString, 22));
			// A limit of -1 means no truncation, so the list [a, b] joins to a,b with no prefix or
			// suffix.
			String tags = CollectionsKt.joinToString(tagList, ",", "", "", -1, "...", null);
			List nameList = (List)DBUtil.performBlocking(processor.database, true, false, new MessageAction(tagsString, 4));
			String names = CollectionsKt.joinToString(nameList, ",", "", "", -1, "...", null);

			// The row is built but its text is not kept.
			CameraUtils.newBuilderOfThree("\n", tagsString, "\t ")
						.append(ignored.name)
						.append("\t ").append(id)
						.append("\t ").append(ignored.state.name())
						.append("\t ").append(tags).append("\t ")
						.append(names).append('\t');
		}

	}

	static
	{
		// The tag is created once, when the class is first initialized.
		DEFAULT_FLAGS = 0;
		PowerMonitor.createTag("DiagnosticsWrkr");
	}
}
