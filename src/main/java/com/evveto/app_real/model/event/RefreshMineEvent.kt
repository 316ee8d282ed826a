package com.evveto.app_real.model.event

/** Asks the mine tab to show the VIP state again. */
class RefreshMineEvent
