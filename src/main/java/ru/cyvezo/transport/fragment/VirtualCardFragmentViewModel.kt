package ru.cyvezo.transport.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The state of one virtual card carousel screen (VirtualCardFragment, VirtualCardFragment2) that
 * outlives its views: [showDetails] is true while the card's details are expanded, so that Back
 * in the fast-pay screen collapses them before it leaves (FastPayActivity).
 */
class VirtualCardFragmentViewModel : ViewModel() {
    val showDetails = MutableLiveData<Boolean>(false)
}
