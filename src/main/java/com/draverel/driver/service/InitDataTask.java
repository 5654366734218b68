package com.draverel.driver.service;

/** KamoInitDataService's start: asks for the start-up data. */
class InitDataTask implements Runnable {
	private final KamoInitDataService service;

	InitDataTask(KamoInitDataService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.startInitRequest();
	}
}
