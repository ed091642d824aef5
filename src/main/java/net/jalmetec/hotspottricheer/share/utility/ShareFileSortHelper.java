/*
 * Keeps one comparator for each SortMethod in a map filled at construction, and getComparator
 * returns the one for the current mode. Each comparator first puts directories and files into two
 * groups, ordered by mFileFirst, and applies its own rule only within a group. A comparator
 * already handed out reads mFileFirst when it compares, so later setFileFirst calls change how it
 * orders. A later setSortMethog call only affects getComparator calls made after it.
 */
package net.jalmetec.hotspottricheer.share.utility;

import java.util.Comparator;
import java.util.HashMap;

/**
 * 排序帮助类
 *
 */
public class ShareFileSortHelper
{
	/** 类型枚举*/
	public enum SortMethod {
		name,
		size,
		date,
		type
	}
	
	/**
	 * Raw Comparator values. Every entry is a FileComparator over ShareFileInfo, so callers must
	 * sort ShareFileInfo items.
	 */
	private HashMap<SortMethod, Comparator> mComparatorList = new HashMap<SortMethod, Comparator>();
	
	/** 默认是名称排序*/
	private SortMethod mSort = SortMethod.name;
	
	/** 文件还是目录排在前面*/
	private boolean mFileFirst;
	
	/**
	 * The comparator fields are declared below, but instance initializers run before this body, so
	 * the four values put here are never null.
	 */
	public ShareFileSortHelper() {
		
		mComparatorList.put(SortMethod.name, cmpName);
		mComparatorList.put(SortMethod.size, cmpSize);
		mComparatorList.put(SortMethod.date, cmpDate);
		mComparatorList.put(SortMethod.type, cmpType);
	}
	
	public void setSortMethog(SortMethod s)
	{
		mSort = s;
	}
	
	public SortMethod getSortMethod()
	{
		return mSort;
	}
	
	public void setFileFirst(boolean f)
	{
		mFileFirst = f;
	}
	
	public Comparator getComparator() {
		return mComparatorList.get(mSort);
	}
	
	private Comparator cmpName = new FileComparator() {
		@Override
		public int doCompare(ShareFileInfo object1, ShareFileInfo object2) {
			return object1.fileName.compareToIgnoreCase(object2.fileName);
		}
	};
	
	private Comparator cmpSize = new FileComparator() {
		@Override
		public int doCompare(ShareFileInfo object1, ShareFileInfo object2) {
			// Smaller sizes sort first. longToCompareInt turns the difference into -1, 0 or 1 so
			// no long is cast to int.
			long l = object1.fileSize - object2.fileSize;
			return longToCompareInt(l);
		}
	};
	
	private Comparator cmpDate = new FileComparator() {
		@Override
		public int doCompare(ShareFileInfo object1, ShareFileInfo object2) {
			// The operands are reversed so newer items come first. With object1 at 200 and object2
			// at 100, the difference is -100, giving -1, so object1 leads.
			long l = object2.modifiedDate - object1.modifiedDate;
			return longToCompareInt(l);
		}
	};
	
	private Comparator cmpType = new FileComparator() {
		@Override
		public int doCompare(ShareFileInfo object1, ShareFileInfo object2) {
			// Sorts by extension, ignoring case, and breaks ties with the base name. For example,
			// "b.jpg" comes before "a.png", and "a.jpg" comes before "b.jpg".
			int result = ShareUtil.getExtFromFilename(object1.fileName).compareToIgnoreCase(ShareUtil.getExtFromFilename(object2.fileName));
			if( result == 0 )
				result = ShareUtil.getNameFromFilename(object1.fileName).compareToIgnoreCase(ShareUtil.getNameFromFilename(object2.fileName));
			return result;
		}
	};
	
	private int longToCompareInt(long result) {
		return result > 0 ? 1 : (result < 0 ? -1 : 0);
	}
	
	private abstract class FileComparator implements Comparator<ShareFileInfo> {
		public int compare(ShareFileInfo object1, ShareFileInfo object2) {
			if( object1.isDir == object2.isDir )
				return doCompare(object1, object2);
			else {
				// Example: with mFileFirst false, a directory compared with a file returns -1, so
				// directories are listed first.
				if (mFileFirst) {
					return object1.isDir ? 1 : -1;
				} else {
					return object1.isDir ? -1 : 1;
				}
			}
		}
		
		protected abstract int doCompare(ShareFileInfo object1, ShareFileInfo object2);
	};
}
