package com.nj.wellsign.young.wellsignsdk.bridge
