/*
 * Holds hard-coded branch lists for the login picker, one per client, each entry pairing a display
 * name with a code. Only the list returned by domains is exposed, read through
 * ClientConstants.domains, and the rest are private. Every getter builds its list anew on each
 * access rather than storing it.
 */
package com.prineren.essms.common

import com.prineren.essms.modules.login.model.DomainItem

/**
 * The public domains getter always returns rawalDomains; nothing here reads the build flavour, so
 * showing another client's list means changing that getter.
 */
object DomainConstants {

    //region Domain To show
    val domains: MutableList<DomainItem>
        get() = rawalDomains

    //endregion

    //region Domains


    private val rawalDomains: MutableList<DomainItem>
        get() {
            // Index 0 is a Select Branch row with an empty code, so of these 5 entries only
            // indices 1 to 4 are real branches; code that maps a picker position to an item must
            // allow for that offset.
            val result = mutableListOf(
                DomainItem("Select Branch", ""),
                DomainItem("OAKFIELD NURSERY CENTRE", "RBSK"),
                DomainItem("OAKFIELD GLOBAL ACADEMY", "RIS"),
                DomainItem("OAKFIELD CITY ACADEMY", "RPS"),
                DomainItem("OAKFIELD CHAPEL ACADEMY", "RCS"),
            )
            // A new MutableList is returned on every access; for example, domains.add(x) followed
            // by domains.size still gives 5, because the second read rebuilds the list.
            return result
        }

    private val jaipuriaDomains: MutableList<DomainItem>
        get() {
            // Same prompt-then-branches shape as the list above: 6 entries, 5 of them branches.
            val result = mutableListOf(
                DomainItem("Select Branch", ""),
                DomainItem("Vasundhara", "vasundhara"),
                DomainItem("Kanpur", "Kanpur"),
                DomainItem("Lucknow", "Lucknow"),
                DomainItem("Nanpada", "SAJSN"),
                DomainItem("Raebareli", "SAJSRB"),
            )
            return result
        }

    /**
     * Typed as a read-only List, unlike most lists here, so it cannot be returned from the
     * MutableList-typed domains getter without a conversion such as toMutableList().
     */
    private val littleOneDomains: List<DomainItem>
        get() {
            val result = listOf(
                DomainItem("Select Branch", ""),
                DomainItem("TINY TOTS ACADEMY, North", "LOKK"),
                DomainItem("TINY TOTS ACADEMY, South", "LOVG"),
            )
            return result
        }

    private val PrudenceDomains: List<DomainItem>
        get() {
            // Also a read-only List; its 9 entries are a prompt plus 8 campuses whose codes follow
            // one numbered pattern.
            val result = listOf(
                DomainItem("Select Branch", ""),
                DomainItem("Maple Academy, Campus 1", "SOC001"),
                DomainItem("Maple Academy, Campus 2", "SOC002"),
                DomainItem("Maple Academy, Campus 3", "SOC003"),
                DomainItem("Maple Academy, Campus 4", "SOC004"),
                DomainItem("Maple Academy, Campus 5", "SOC005"),
                DomainItem("Maple Academy, Campus 6", "SOC006"),
                DomainItem("Maple Academy, Campus 7", "SOC007"),
                DomainItem("Maple Academy, Campus 8", "SOC008"),
            )
            return result
        }


    private val stAngleRohiniDomains: MutableList<DomainItem>
        get() {
            // Single-branch lists carry no prompt row, so a picker built from one has its only
            // branch at index 0.
            val result = mutableListOf(
                DomainItem("Willow Academy, East", "STAR")
            )
            return result
        }

    private val hesDomains: MutableList<DomainItem>
        get() {
            // The code here is lowercase while most others are uppercase; codes vary in case
            // across lists, so comparisons should not assume one case.
            val result = mutableListOf(
                DomainItem("Cedar Academy", "hes")
            )
            return result
        }

    private val mantoraDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Holly Academy", "MPS")
            )
            return result
        }

    private val dpsFerozpurPorals: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Sycamore Academy, North", "DPSFZR")
            )
            return result
        }

    private val stAngleGurugramDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Willow Academy, West", "STAG")
            )
            return result
        }

    private val bnpsDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Birch Academy", "bnps")
            )
            return result
        }

    private val surmountGorakhpurDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Aspen Academy", "SMIS")
            )
            return result
        }

    private val hubbleAdarshDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Spruce Academy", "adarsh")
            )
            return result
        }

    private val indianHeritageAgraDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Elm Academy", "tihs")
            )
            return result
        }

    private val xestEConnectDomains: MutableList<DomainItem>
        get() {
            // The largest list with a prompt row: 9 entries, a prompt plus 8 campuses.
            val result = mutableListOf(
                DomainItem("Select Branch", ""),
                DomainItem("Pine Academy, Campus 1", "STXSUL"),
                DomainItem("Pine Academy, Campus 2", "STXSIT"),
                DomainItem("Pine Academy, Campus 3", "STXGZR"),
                DomainItem("Pine Academy, Campus 4", "STXLALB"),
                DomainItem("Pine Academy, Campus 5", "STXHAZ"),
                DomainItem("Pine Academy, Campus 6", "XESTG"),
                DomainItem("Pine Academy, Campus 7", "XESTS"),
                DomainItem("Pine Academy, Campus 8", "XESTJ"),
            )
            return result
        }


    private val gDGoenkaRohtakDomains: MutableList<DomainItem>
        get() {
            // The prompt here reads Select Wing rather than Select Branch, so code must not find
            // the prompt row by its label; its empty code matches the other prompt rows.
            val result = mutableListOf(
                DomainItem("Select Wing", ""),
                DomainItem("Hazel Academy Lower Campus", "gdgisj"),
                DomainItem("Hazel Academy Upper Campus", "portal-hazel.example")
            )
            return result
        }

    private val hansrajDilshadGardenDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Rowan Academy, East", "hrssss")
            )
            return result
        }

    private val kpsDomains: MutableList<DomainItem>
        get() {
            // Like the entry in hansrajKrishanNagarDomains, this single entry uses a host-style
            // value in place of a short code.
            val result = mutableListOf(
                DomainItem("Alder Academy", "www.portal-alder.example")
            )
            return result
        }

    private val dpwsDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Poplar Academy", "dpws")
            )
            return result
        }

    private val hansrajKrishanNagarDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Rowan Academy, West", "www.portal-rowan.example")
            )
            return result
        }

    private val dpsAmritsarDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Sycamore Academy, South", "DPSASR")
            )
            return result
        }

    private val dpsSiddhartViharDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Sycamore Academy, East", "DPSSV")
            )
            return result
        }

    private val stAngelGlobalDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Willow World Academy", "STAGBS")
            )
            return result
        }

    private val gDGoenkaGlobalDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Hazel World Academy", "GDGISN")
            )
            return result
        }

    private val kiiTDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Juniper Academy", "KIITIS")
            )
            return result
        }

    private val blsWorldSchoolDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Cypress Academy", "BLS")
            )
            return result
        }

    private val rainbowPublicSchoolDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Magnolia Academy", "RPSR")
            )
            return result
        }

    /**
     * Last per-client list; adding a client means a new getter here and, for it to be shown,
     * pointing domains at it.
     */
    private val ramanLalShorawalaDomains: MutableList<DomainItem>
        get() {
            val result = mutableListOf(
                DomainItem("Chestnut Academy", "RSPSMTR")
            )
            return result
        }

    //endregion

}
