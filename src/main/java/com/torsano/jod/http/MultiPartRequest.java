/*
 * Contract for requests that carry text form fields and files, each keyed by part name.
 */
package com.torsano.jod.http;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
	Map<String, String> getStringUploads() ;
	Map<String, File> getFileUploads();
	
	void addStringUpload(String key, String value);
	void addFileUpload(String key, File file);
	
}
