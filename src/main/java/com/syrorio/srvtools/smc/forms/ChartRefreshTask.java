package com.syrorio.srvtools.smc.forms;

import java.util.TimerTask;

/**
 * Timer task that refreshes the chart statistics.
 */
class ChartRefreshTask extends TimerTask
{
	private final Chart this$0;
	
	ChartRefreshTask(final Chart this$0)
	{
		super();
		this.this$0 = this$0;
	}

	/**
	 * Runs on the java.util.Timer thread, not on the Swing event thread.
	 */
	public void run()
  {
    this$0.refreshTheStatistics();
  }
}
