/*
 * Empty marker interface that PDFViewEvent extends as its common supertype.
 */
package com.nj.wellsign.young.wellsignsdk.bridge

interface IPDFViewEvent
