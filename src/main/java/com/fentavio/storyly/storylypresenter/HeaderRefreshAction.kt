package com.fentavio.storyly.storylypresenter

internal class HeaderRefreshAction(private val presenter: StorylyPresenter) :
    Function0<Unit> {
    override fun invoke() {
        // Only acts on the header while the presenter is started.
        if (presenter.state == StorylyPresenter.State.Started) {
            // Calls made in any other state are dropped, not deferred.
            presenter.headerPresenter.headerView.pause()
        }
    }
}
