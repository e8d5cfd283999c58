/*
 * Describes a reply language as a code, an English display name and a flag drawable resource id.
 * The companion keeps one fixed list, sorted by display name, and two lookups that translate
 * between name and code. Both lookups scan that list linearly, compare exact, case-sensitive
 * strings and return null on no match. Regional codes such as "pt-br" and "es-419" are distinct
 * entries, so callers must pass them exactly as written here.
 */
package com.dortevio.rizz.data.model

import com.dortevio.rizz.R

/**
 * Value type whose languageIcon holds an R.drawable id. Equality covers all three fields.
 */
data class ReplyLanguage(
    val languageIsoCode: String,
    val languageName: String,
    val languageIcon: Int
) {
    /**
     * Shared catalogue plus lookups, reachable without an instance.
     */
    companion object {
        /**
         * sortedBy orders the list by English name whatever the declaration order. For example,
         * Greek, declared near the end, sits between German and Hebrew, and "Portuguese" sorts
         * before "Portuguese (Brazil)" because it is a prefix of it. Menus built from this list
         * therefore come out alphabetical.
         */
        val replyLanguages = listOf(
            ReplyLanguage("ar", "Arabic", R.drawable.flag_eg),
            ReplyLanguage("zh", "Chinese", R.drawable.flag_cn),
            ReplyLanguage("nl", "Dutch", R.drawable.flag_nl),
            ReplyLanguage("en", "English", R.drawable.flag_us_uk),
            ReplyLanguage("fr", "French", R.drawable.flag_fr),
            ReplyLanguage("de", "German", R.drawable.flag_de),
            ReplyLanguage("hi", "Hindi", R.drawable.flag_in),
            ReplyLanguage("id", "Indonesian", R.drawable.flag_id),
            ReplyLanguage("it", "Italian", R.drawable.flag_it),
            ReplyLanguage("ja", "Japanese", R.drawable.flag_jp),
            ReplyLanguage("ko", "Korean", R.drawable.flag_kr),
            ReplyLanguage("pl", "Polish", R.drawable.flag_pl),
            ReplyLanguage("pt", "Portuguese", R.drawable.flag_pt),
            ReplyLanguage("pt-br", "Portuguese (Brazil)", R.drawable.flag_br),
            ReplyLanguage("ro", "Romanian", R.drawable.flag_ro),
            ReplyLanguage("ru", "Russian", R.drawable.flag_ru),
            ReplyLanguage("sr", "Serbian", R.drawable.flag_rs),
            ReplyLanguage("es", "Spanish", R.drawable.flag_es),
            ReplyLanguage("es-419", "Spanish (Latin America)", R.drawable.flag_es_419),
            ReplyLanguage("th", "Thai", R.drawable.flag_th),
            ReplyLanguage("tr", "Turkish", R.drawable.flag_tr),
            ReplyLanguage("uk", "Ukrainian", R.drawable.flag_ua),
            ReplyLanguage("vi", "Vietnamese", R.drawable.flag_vn),
            ReplyLanguage("el", "Greek", R.drawable.flag_gr),
            ReplyLanguage("hu", "Hungarian", R.drawable.flag_hu),
            ReplyLanguage("cs", "Czech", R.drawable.flag_cz),
            ReplyLanguage("sv", "Swedish", R.drawable.flag_se),
            ReplyLanguage("bg", "Bulgarian", R.drawable.flag_bg),
            ReplyLanguage("da", "Danish", R.drawable.flag_dk),
            ReplyLanguage("fi", "Finnish", R.drawable.flag_fi),
            ReplyLanguage("no", "Norwegian", R.drawable.flag_no),
            ReplyLanguage("sk", "Slovak", R.drawable.flag_sk),
            ReplyLanguage("sl", "Slovenian", R.drawable.flag_si),
            ReplyLanguage("hr", "Croatian", R.drawable.flag_hr),
            ReplyLanguage("lv", "Latvian", R.drawable.flag_lv),
            ReplyLanguage("lt", "Lithuanian", R.drawable.flag_lt),
            ReplyLanguage("he", "Hebrew", R.drawable.flag_il),
            ReplyLanguage("fa", "Persian", R.drawable.flag_ir)
        ).sortedBy { it.languageName }

        /**
         * Returns the code of the first entry whose name matches exactly. For example, "Portuguese
         * (Brazil)" yields "pt-br", while "portuguese" yields null because the comparison is
         * case-sensitive.
         */
        fun getLanguageIsoCodeFrom(name: String): String? {
            return replyLanguages.find { it.languageName == name }?.languageIsoCode
        }

        /**
         * Reverse lookup by exact code. "pt" yields "Portuguese", while "pt-BR" yields null, since
         * only "pt-br" is listed.
         */
        fun getLanguageNameFrom(isoCode: String): String? {
            return replyLanguages.find { it.languageIsoCode == isoCode }?.languageName
        }
    }
}
