package ru.cyvezo.transport.fragment

import androidx.lifecycle.ViewModel

/**
 * The service grid screen's own model. The grid's data (the region's services and their loading
 * state) lives in the activity's ServicesViewModel, so this one holds nothing of its own.
 */
class ServicesFragmentViewModel : ViewModel()
