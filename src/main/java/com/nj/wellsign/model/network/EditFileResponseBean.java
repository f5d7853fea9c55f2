package com.nj.wellsign.model.network;

/**
 * Response of a file edit (rename, save); it carries the same used and total capacity as a delete.
 */
public class EditFileResponseBean extends DelFileResponseBean {
}
