/*
 * Empty interface that file operation services extend, such as IFinishedSignOperationService.
 */
package com.nj.wellsign.features.main.files.folder.ov;

public interface IFileObjectOperationService {
}
