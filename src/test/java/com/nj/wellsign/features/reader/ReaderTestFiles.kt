package com.nj.wellsign.features.reader

import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDAcroForm
import com.tom_roush.pdfbox.pdmodel.interactive.form.PDTextField
import java.io.File
import java.lang.reflect.Proxy

/** A [T] whose calls are answered by [answer] (method name, arguments); a null answer is Unit. */
inline fun <reified T> answering(crossinline answer: (String, Array<Any?>) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args ?: arrayOf()) ?: Unit } as T

/**
 * A one-page file sent to me, with a form field: the field keeps the SDK's form-record lookup (a native database)
 * out of the file state.
 */
fun sentFormPdf(): File {
    val pdf = File.createTempFile("sent", ".pdf")
    PDDocument().use { doc ->
        val page = PDPage().also { doc.addPage(it) }
        val form = PDAcroForm(doc).also { doc.documentCatalog.acroForm = it }
        val field = PDTextField(form).apply { partialName = "name" }
        form.fields.add(field)
        field.widgets.single().also { it.rectangle = PDRectangle(50f, 50f, 100f, 20f); it.page = page; page.annotations.add(it) }
        doc.save(pdf)
    }
    return pdf
}
