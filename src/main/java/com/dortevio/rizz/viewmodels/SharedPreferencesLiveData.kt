/*
 * Keeps one value of type T in SharedPreferences under key, stored as a Gson JSON string, and
 * mirrors it in a LiveData. Construction reads the stored value, falling back to initialValue.
 * updateData writes to storage before posting the new value. Each load, update and isInitialised
 * check also sets a Crashlytics custom key, so crash reports carry the latest value.
 */
package com.dortevio.rizz.viewmodels

import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.firebase.crashlytics.setCustomKeys
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable

class SharedPreferencesLiveData<T : Serializable>(
    private val sharedPreferences: SharedPreferences,
    private val key: String,
    private val initialValue: T
) {
    private val _data = MutableLiveData<T>()

    init {
        // Load the initial value from SharedPreferences
        _data.value = loadDataFromSharedPreferences(initialValue)
        Firebase.crashlytics.setCustomKeys {
            key(key, _data.value.toString())
        }

    }

    val data: LiveData<T> get() = _data

    // Function to update the data and save it to SharedPreferences
    fun updateData(newValue: T) {
        saveDataToSharedPreferences(newValue)
        // postValue may be called from any thread but delivers later, so data can briefly still
        // hold the old value after storage already has the new one.
        _data.postValue(newValue)

        Firebase.crashlytics.setCustomKeys {
            key(key, newValue.toString())
        }

    }

    fun isInitialised(): Boolean {
        val isInitialised = sharedPreferences.contains(key)
        Firebase.crashlytics.setCustomKeys {
            key("$key" + "isInitialised", isInitialised)
        }

        return isInitialised
    }

    private fun saveDataToSharedPreferences(newValue: T) {
        val jsonString = serializeData(newValue)
        sharedPreferences.edit().putString(key, jsonString).apply()
    }

    private fun loadDataFromSharedPreferences(initialValue: T): T {
        val jsonString = sharedPreferences.getString(key, null)
        return if (jsonString != null) {
            deserializeData(jsonString)
        } else {
            initialValue
        } ?: initialValue
    }

// Serialize data to a JSON string using Gson
    private fun serializeData(data: T): String {
        val gson = Gson()
        return gson.toJson(data)
    }

    // Deserialize data from a JSON string using Gson
    private fun deserializeData(serializedData: String): T {
        val gson = Gson()
        // Gson gets only the runtime class of initialValue, so generic type arguments such as a
        // list's element type are not available to it.
        val type = initialValue.javaClass
        return gson.fromJson(serializedData, type)
    }


}
