/*
 * Turns an invoice application request into a string-keyed map and offers checks for which invoice
 * title type variant a value is.
 */
package com.nj.wellsign.features.consume

/**
 * Nullable fields are added only when non-null, so their keys are absent rather than null;
 * orderIdList, invoiceAmount, email, saveTemplate and titleType are always written.
 */
fun ApplyInvoiceRequest.asHashMap(): HashMap<String, Any?> {
    return hashMapOf<String, Any?>(
        "orderIdList" to orderIdList,
        "invoiceAmount" to invoiceAmount,
    ).also { max ->
        companyName?.also { max["companyName"] = it }
        taxNumber?.also { max["taxNumber"] = it }
        max["email"] = email
        // The same email value is stored a second time under notifyEmail.
        max["notifyEmail"] = email
        addressAndPhone?.also { max["addressAndPhone"] = it }
        remark?.also { max["remark"] = it }
        notifyPhoneNumber?.also { max["notifyPhoneNumber"] = it }
        bankName?.also { max["bankName"] = it }
        bankAccount?.also { max["bankAccount"] = it }
        max["saveTemplate"] = saveTemplate
        max["titleType"] = titleType
    }
}

fun InvoiceTitleType.isCompany(): Boolean {
    return this is InvoiceTitleType.Company
}

fun InvoiceTitleType.isPersonal(): Boolean {
    return this is InvoiceTitleType.Personal
}
