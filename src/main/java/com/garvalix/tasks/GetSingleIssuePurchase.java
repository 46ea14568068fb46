/*
 * A background service that catches up the local issue list for the magazine id in the
 * "magazineId" extra. It compares the edition date of the newest stored issue with the date kept
 * in the magazine's record. If they differ, it fetches issues page by page from the server, stores
 * each page and broadcasts "com.evrorex.issues.fetched" after every page. It runs on the
 * IntentService worker thread, so the blocking network and database calls are allowed, and the
 * database stays open from init until all paging ends.
 */
package com.garvalix.tasks;

import android.app.IntentService;
import android.content.Intent;

import com.talvarex.evrorex.apis.ApiServices;
import com.talvarex.evrorex.apis.EvrorexService;
import com.garvalix.db.DbHelper;
import com.garvalix.model.IssueVersion;
import com.garvalix.model.Issues;
import com.garvalix.model.Magazines;
import com.garvalix.model.getMagazineData;

import java.util.ArrayList;

import retrofit2.Call;

public class GetSingleIssuePurchase extends IntentService {
	private DbHelper dbHelper;

	public GetSingleIssuePurchase() {
		super(GetSingleIssuePurchase.class.getName());
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			String mag_id = intent.getStringExtra("magazineId");
			init(mag_id);
		}
	}

	private void init(String mag_id) {
		dbHelper = new DbHelper(this);
		dbHelper.open();
		ArrayList<Issues> issues = getMagazineIssues(mag_id);
		ArrayList<Magazines> magazines = getDynamoDbData(mag_id);
		String last_issue_date = "", magVersion = "";
		if (magazines != null)
			if (magazines.size() > 0) {
				// The first magazine record supplies the target edition date and the version sent
				// with each request.
				last_issue_date = magazines.get(0).getAn_fid();
				magVersion = magazines.get(0).getMcv();
			}

		// Fetching happens only when a target date exists, at least one issue is stored and the
		// last stored edition differs from the target.
		if (last_issue_date != null && !last_issue_date.isEmpty() && !issues.isEmpty()) {
			if (!last_issue_date.equals(issues.get(issues.size() - 1)
					.getEditionPublished())) {

				getIssues(mag_id, issues.get(issues.size() - 1)
						.getEditionPublished(), last_issue_date, magVersion);
			}

		}
		dbHelper.close();

	}

	private ArrayList<getMagazineData> getMagazineDatas(String mag_id) {
		return dbHelper.getMagMeta(mag_id);
	}

	private ArrayList<Issues> getMagazineIssues(String mag_id) {
		return dbHelper.getMagazineIssue(mag_id, "0", "");
	}

	private ArrayList<Magazines> getDynamoDbData(String mag_id) {
		return dbHelper.getDynamoDbData(mag_id);
	}

	// Keeps fetching older issues until the stored issues reach first_issue_date or the server has no older one
	private void getIssues(String mag_id, String last_issue_date, String first_issue_date,
			String magVersion) {

		// The caller passes the last stored edition as last_issue_date and the target date as
		// first_issue_date. The target ends the loop once the stored list reaches it.
		String startEdDate = last_issue_date, lastStartEdDate;

		ApiServices ap = EvrorexService.getCloudFrontServices();

		try {

			do {
				lastStartEdDate = startEdDate;

				Call<IssueVersion> data = ap.getIssues(mag_id, startEdDate,
						magVersion, "android");
				IssueVersion mIssue = data.execute().body();
				dbHelper.insertIssueDetails(mag_id, "0",
						mIssue.getEdt_details());
				ArrayList<Issues> issues = getMagazineIssues(mag_id);
				// The next start date is read back from the database, not from the response, so it
				// always reflects the last stored edition after the insert.
				startEdDate = issues.get(issues.size() - 1)
						.getEditionPublished();
				// Listeners get a broadcast after each stored page, not just once at the end.
				broadCastIntent();

			} while (!first_issue_date.equals(startEdDate) && !startEdDate.equals(lastStartEdDate));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void broadCastIntent() {
		Intent issueIntent = new Intent();
		issueIntent.setAction("com.evrorex.issues.fetched");
		sendBroadcast(issueIntent);

	}

}
