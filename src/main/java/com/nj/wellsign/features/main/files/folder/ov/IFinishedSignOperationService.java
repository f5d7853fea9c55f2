/*
 * Extends the empty file-operation interface with actions that each take one Attachment, plus
 * startSign, the only action that takes a List of attachments.
 */
package com.nj.wellsign.features.main.files.folder.ov;

import com.nj.wellsign.thirdparty.parse.Attachment;

import java.util.List;

public interface IFinishedSignOperationService extends IFileObjectOperationService{
    void moveFile(Attachment attachment);
    void renameFile(Attachment attachment);
    void migrateFile(Attachment attachment);
    void startSign(List<Attachment> files);
    void viewSignDetails(Attachment attachment);
    void exportFile(Attachment attachment);
    void deleteFile(Attachment attachment);
}
