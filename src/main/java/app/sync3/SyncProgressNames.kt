package app.sync3

import app.sync2.Running

/** The running state with [total] as the number of items of the run (its [Running.itemsTotal]). */
internal fun Running.copy(total: Int): Running = copy(itemsTotal = total)
