package adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrorex.motorcyclistmagazine.R;
import com.garvalix.model.DefaultPrice;
import com.garvalix.model.SubscriptionDetails;
import com.garvalix.tasks.ISubscribePriceClick;

import java.util.ArrayList;

public class PriceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int OFFERVIEW = 1;
    private final int ITEMVIEW = 0;
    private String issues;
    private ArrayList<SubscriptionDetails> defaultPriceArrayList;
    private ISubscribePriceClick onItemClickListener;
    private boolean isFreeTrialAvailable = false;

    public PriceListAdapter(Context context, boolean isFreeTrialAvailable, ArrayList<SubscriptionDetails> defaultPriceArrayList,
                            ISubscribePriceClick onItemClickListener) {
        this.defaultPriceArrayList = new ArrayList<>();
        this.defaultPriceArrayList.addAll(defaultPriceArrayList);
        this.isFreeTrialAvailable = isFreeTrialAvailable;
        this.onItemClickListener = onItemClickListener;
        issues = context.getResources().getString(R.string.no_of_issues);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 && isFreeTrialAvailable ? OFFERVIEW : ITEMVIEW;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == OFFERVIEW) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_offer_item, parent, false);
            holder = new OfferItem(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscribe_item, parent, false);
            holder = new PriceListItem(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (getItemViewType(position) == OFFERVIEW) {
            OfferItem offerItem = (OfferItem) holder;
            final DefaultPrice defaultPrice = defaultPriceArrayList.get(position).getDefaultPrice();
            offerItem.noOfIssues.setText(defaultPrice.getSubscriptionDuration() + ", " + defaultPrice
                    .getNumberOfIssues() + " Issues");
            offerItem.buyButton.setText("Try FREE for " + defaultPrice.getFreeTrialDays() + " days now");

            float price = Float.parseFloat(defaultPriceArrayList.get(position).getActualPrice().replaceAll(",", ""));
            int noOfIssue = Integer.parseInt(defaultPrice.getNumberOfIssues().trim());
            float pricePerIssue = price / noOfIssue;
            pricePerIssue *= 100;
            pricePerIssue /= 100;
            String text = "After your free trial, you will be charged "
                    + defaultPriceArrayList.get(position).getDisplayPrice() + "<br/>";
            String display;
            if (!defaultPriceArrayList.get(position).getSavePercentage().isEmpty() && !defaultPriceArrayList
                    .get(position).getSavePercentage().equals("0")) {
                display = text + "<font color='#FFFC00'>A "
                        + defaultPriceArrayList.get(position).getSavePercentage() +
                        "% savings at only " + defaultPriceArrayList.get(position).getCurrencySymbol() + " "
                        + String.format("%.2f", pricePerIssue) + "!</font>";
            } else {
                display = text + "<font color='#FFFC00'> " + defaultPriceArrayList.get(position).getCurrencySymbol() +
                        " " + String.format("%.2f", pricePerIssue) + " per issue!</font>";
            }

            offerItem.afterPurcahseCharge.setText(Html.fromHtml(display));
            offerItem.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onPriceClick(defaultPrice.getSubscriptionIdentifier(), defaultPrice.getSubscriptionDuration(),
                                defaultPrice.getSubscriptionPrice(), defaultPriceArrayList.get(position).isPaymentThroughGoogle());
                    }
                }
            });

        } else {
            PriceListItem priceListItem = (PriceListItem) holder;
            final DefaultPrice defaultPrice = defaultPriceArrayList.get(position).getDefaultPrice();
            priceListItem.durationTextView.setText(defaultPrice.getSubscriptionDuration() + ",");
            priceListItem.noOfIssuesTextView.setText(defaultPrice.getNumberOfIssues() + " " + issues);
            try {
                float price = Float.parseFloat(defaultPriceArrayList.get(position).getActualPrice().replaceAll(",", ""));
                int noOfIssue = Integer.parseInt(defaultPrice.getNumberOfIssues().trim());
                int pricePerIssue = (int) (price / noOfIssue);
                String pricePerIssueStr = "(" + defaultPriceArrayList.get(position).
                        getCurrencySymbol() + " " + pricePerIssue + " per issue)";
                priceListItem.costPerIssueTextView.setText(pricePerIssueStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            priceListItem.priceButton.setText(defaultPriceArrayList.get(position).getDisplayPrice());
            priceListItem.priceButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onPriceClick(defaultPrice.getSubscriptionIdentifier(), defaultPrice.getSubscriptionDuration(),
                                defaultPrice.getSubscriptionPrice(), defaultPriceArrayList.get(position).isPaymentThroughGoogle());
                    }
                }
            });

            if (defaultPriceArrayList.get(position).getSavePercentage().isEmpty()) {
                priceListItem.savePercentageTextView.setText("");
            } else {
                priceListItem.savePercentageTextView.setText("Save " + defaultPriceArrayList.get(position)
                        .getSavePercentage() + "%");
            }
        }
    }

    @Override
    public int getItemCount() {
        return defaultPriceArrayList.size();
    }


    class PriceListItem extends RecyclerView.ViewHolder {

        TextView durationTextView;
        TextView noOfIssuesTextView;
        TextView costPerIssueTextView;
        TextView savePercentageTextView;
        Button priceButton;

        public PriceListItem(View itemView) {
            super(itemView);
            durationTextView = (TextView) itemView.findViewById(R.id.subscribe_item_months);
            noOfIssuesTextView = (TextView) itemView.findViewById(R.id.subscribe_item_issues);
            costPerIssueTextView = (TextView) itemView.findViewById(R.id.subscribe_item_cost_per_issue);
            savePercentageTextView = (TextView) itemView.findViewById(R.id.subscribe_save_percent);
            priceButton = (Button) itemView.findViewById(R.id.subscribe_item_price_button);
        }

    }

    class OfferItem extends RecyclerView.ViewHolder {

        TextView noOfIssues;
        TextView afterPurcahseCharge;
        Button buyButton;

        public OfferItem(View itemView) {
            super(itemView);
            noOfIssues = (TextView) itemView.findViewById(R.id.subscribe_offer_no_issue);
            afterPurcahseCharge = (TextView) itemView.findViewById(R.id.subscribe_offer_after_trial);
            buyButton = (Button) itemView.findViewById(R.id.subscribe_offer_buy_button);
        }

    }
}
