/*
 * Plain holder for a bucket's id and display name, four numbered long and string fields, and a
 * file count.
 */
package net.jalmetec.hotspottricheer.share.utility;

public class ShareBucketInfo {	
	public long id0;
	public long id1;
	public long id2;
	public long id3;
	
	public String data0;
	public String data1;
	public String data2;
	public String data3;
	
	public String bucketId;	
	public String bucketDisplayName;	
	
	//该目录下共有定义类型的文件数
	public int count;
}
