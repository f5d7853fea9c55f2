package com.nj.wellsign.model.network;

/**
 * Response of a file upload; it carries the same used and total capacity as a delete.
 */
public class SubmitFileResponseBean extends DelFileResponseBean {
}
