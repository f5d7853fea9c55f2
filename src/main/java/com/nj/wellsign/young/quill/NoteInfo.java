/*
 * Plain holder for a note record with an int id and pid and string pdfFlag and noteUUID, each with
 * a getter and a setter. Each constructor fills a subset of the fields, and any field left out
 * stays 0 or null; pid is set only through setPid.
 */
package com.nj.wellsign.young.quill;

public class NoteInfo {
	private int id;//主键id
	private int pid;
	private String pdfFlag;
	private String noteUUID;
	
    public NoteInfo(){
        
    }
    public NoteInfo(int id){
        this.id = id;
    }
    public NoteInfo(int id, String pdfFlag, String noteUUID){
        this.id = id;
        this.pdfFlag = pdfFlag;
        this.noteUUID = noteUUID;
    }
    public NoteInfo(String pdfFlag, String noteUUID){
        this.pdfFlag = pdfFlag;
        this.noteUUID = noteUUID;
    }
    
    public int getId() {
		return id;
	}
	public String getNoteUUID() {
		return noteUUID;
	}
	public String getPdfFlag() {
		return pdfFlag;
	}
	public int getPid() {
		return pid;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setNoteUUID(String noteUUID) {
		this.noteUUID = noteUUID;
	}
	public void setPdfFlag(String pdfFlag) {
		this.pdfFlag = pdfFlag;
	}
	public void setPid(int pid) {
		this.pid = pid;
	}
}
