/*
 * Searches the settings page tree, where a page's children can include further SettingsPage nodes.
 * findPageInTree finds a page by id with a depth-first search. findPageById runs that search over
 * every root page from the data store. findParentPage does a depth-first search for the page whose
 * children hold a given page. findPagePath combines the lookup and the parent search to build the
 * chain from a root page down to the target, and getPagePath only delegates to it.
 */
package com.dradenia.locus.settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;

import java.util.ArrayList;

import strings.StringConcat;
import app.locus.util2.LocusUtils;

public final class PageTreeUtils {

	@Nullable
	public static SettingsPage findParentPage(@NonNull SettingsPage childPage, @NonNull SettingsPage[] candidates) {
		// The search is depth-first. Each candidate's direct children are checked first, then its
		// nested pages, and only then the next candidate.
		for (SettingsPage candidate : candidates) {
			// ArraysKt.contains relies on equals. Neither SettingsPage nor SettingsItem overrides
			// it, so the child must be the same object.
			if (kotlin.collections.ArraysKt.contains(candidate.children, childPage)) {
				return candidate;
			}
			SettingsItem[] children = candidate.children;
			// Only SettingsPage entries can have children of their own. Headers and other items
			// are filtered out before the recursive call.
			ArrayList<SettingsPage> nestedPages = new ArrayList<>();
			for (SettingsItem item : children) {
				if (item instanceof SettingsPage) {
					nestedPages.add((SettingsPage) item);
				}
			}
			// When there are no nested pages, the array is empty and the recursion returns null at
			// once.
			SettingsPage parent = findParentPage(childPage, nestedPages.toArray(new SettingsPage[0]));
			if (parent != null) {
				return parent;
			}
		}
		return null;
	}

	@Nullable
	public static SettingsPage findPageInTree(@NonNull SettingsPage tree, long pageId) {
		// The result is the first match in pre-order. If ids repeat, the node found first walking
		// from the root down the leftmost branch wins.
		if (tree.id == pageId) {
			return tree;
		}
		for (SettingsItem item : tree.children) {
			SettingsPage child = item instanceof SettingsPage ? (SettingsPage) item : null;
			SettingsPage nestedPage = (child != null) ? findPageInTree(child, pageId) : null;
			if (nestedPage != null) {
				return nestedPage;
			}
		}
		return null;
	}

	@Nullable
	public static SettingsPage findPageById(long pageId) {
		// The root pages are read from the data store on every call. The result is null when no
		// tree contains the id.
		SettingsPage[] pages = LocusUtils.getDataStore().getSettings().getPages();
		for (SettingsPage page : pages) {
			SettingsPage nestedPage = findPageInTree(page, pageId);
			if (nestedPage != null) {
				return nestedPage;
			}
		}
		return null;
	}

	/**
	 * {@link #findPagePath(long, SettingsPage[])} under the name the settings screen calls: the
	 * pages from the top of the tree down to the page with the given id.
	 */
	@NonNull
	public static SettingsPage[] getPagePath(long pageId, @NonNull SettingsPage[] pages) {
		return findPagePath(pageId, pages);
	}

	@NonNull
	public static SettingsPage[] findPagePath(long pageId, @NonNull SettingsPage[] pages) {
		LogCategory category = LogCategory.CORE;
		// The debug line is written only when the CORE level priority is 3 or lower. A missing
		// Logger.instance falls back to LoggerDefault.INSTANCE.
		if (category.level.priority <= 3) {
			ILogger log = Logger.instance;
			(log == null ? LoggerDefault.INSTANCE : log).debug(Logger.buildTag(category, null), StringConcat.concatLongStrings(pageId, "getPageTree(", ")"), null);
		}

		SettingsPage currentPage = null;
		for (SettingsPage page : pages) {
			SettingsPage candidate = findPageInTree(page, pageId);
			if (candidate != null) {
				currentPage = candidate;
				break;
			}
		}

		// An unknown id gives an empty array rather than null, which keeps the @NonNull contract.
		if (currentPage == null) {
			return new SettingsPage[0];
		}

		ArrayList<SettingsPage> pagePath = kotlin.collections.CollectionsKt.arrayListOf(currentPage);
		// The loop climbs one parent at a time and inserts each at index 0, so the path runs from
		// the root to the target. For example, C under B under root A gives [A, B, C]. Each step
		// searches the whole tree again.
		while (true) {
			currentPage = findParentPage(currentPage, pages);
			if (currentPage == null) {
				break;
			}
			pagePath.add(0, currentPage);
		}
		return pagePath.toArray(new SettingsPage[0]);
	}
}
