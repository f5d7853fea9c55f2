package com.nj.wellsign.features.signflow.signer.selection

// Intent extra key carrying the SignerSelectionConfig
const val EXTRA_SIGNER_SELECTION_CONFIG = "extra_signer_selection_config"
