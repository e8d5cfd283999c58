/*
 * Converts a Uri to its string form for Room and parses it back, passing null through unchanged in
 * both directions.
 */
package com.dortevio.rizz.database.converter

import android.net.Uri
import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter

@ProvidedTypeConverter
class BaseTypeConverter {

    @TypeConverter
    fun stringToUri(string: String?): Uri? = string?.let (Uri::parse)

    @TypeConverter
    fun uriToString(uri: Uri?): String? = uri?.toString()
}
