/*
 * Shows a paged, pull-to-refresh list of orders of the SHIPPING list type and opens an order's
 * details on tap. init requests page 1, sets up pull-down to restart from page 1 and pull-up to
 * fetch the next page, then attaches an adapter over _orders. asyncLoadingData appends each
 * returned page to _orders and moves _pageIndex back when a page is empty or the request fails, so
 * the next pull-up asks for the same page again. A tap fetches that order's detail by id and
 * passes the raw response to OrderDetailFragmentActivity.
 */
package com.miririx.carowner.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.miririx.carowner.CApplication;
import com.miririx.carowner.activity.OrderDetailFragmentActivity;
import com.miririx.carowner.activity.R;
import com.miririx.carowner.http.HttpParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.pelvotro.ee.Guard;
import org.pelvotro.ee.app.FragmentBase;
import org.pelvotro.ee.model.OrderListReturn;
import org.pelvotro.ee.model.OrderListType;
import org.pelvotro.ee.model.PayPoint;
import org.pelvotro.ee.model.ResultInfo;
import org.pelvotro.ee.utils.ChinaAreaHelper;
import org.pelvotro.ee.utils.ClientStatus;
import com.miririx.carowner.widget.EnumHelper;
import org.pelvotro.ee.utils.GsonHelper;
import org.pelvotro.ee.utils.ParamTool;
import org.pelvotro.ee.view.CommonAdapter;
import org.pelvotro.ee.view.ViewHolder;

public class OrderShippingFragment extends FragmentBase {

    static final String TAG = "OrderShipping";

    /**
     * Pages are only appended here; the list is cleared only by pull-down.
     */
    private List<OrderListReturn.OrdersEntity> _orders = new ArrayList<OrderListReturn.OrdersEntity>();

    private CommonAdapter<OrderListReturn.OrdersEntity> _jsonAdapter;
    PullToRefreshListView _listView;

    ChinaAreaHelper areaHelper;

    int _pageSize = 10;
    /**
     * One-based page counter shared by the refresh callbacks and the load callbacks; after two
     * successful pull-ups it is 3.
     */
    int _pageIndex = 1;
    OrderListType _listType = OrderListType.SHIPPING;

    @Override
    protected int getLayoutId() {
        return R.layout.order_shipping_fragment;
    }

    @Override
    protected boolean getIsPrepared() {
        return true;
    }

    @Override
    protected void lazyLoad() {
        if (getIsPrepared() && !isVisible) {
        }
    }

    @Override
    public void init() {
        areaHelper = new ChinaAreaHelper(baseActivity);
        _pageIndex = 1;
        asyncLoadingData();

        _listView = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        // BOTH turns on pull-down and pull-up gestures, which map to the two callbacks below.
        _listView.setMode(PullToRefreshBase.Mode.BOTH);
        _listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {


            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                _pageIndex = 1;
                // Clearing and notifying before the request removes old rows at once, so page 1 is
                // not appended after stale data.
                _orders.clear();
                _jsonAdapter.notifyDataSetChanged();
                asyncLoadingData();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page. If that page comes back empty or fails, the index is
                // stepped back in asyncLoadingData.
                _pageIndex++;
                asyncLoadingData();
            }

        });

        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.e(toString(),"position:"+position +"   id:"+id);
              // Without a network the tap is ignored with no message.
              if(ClientStatus.getNetWork(baseActivity)){
                  HttpParams pms=new HttpParams();
                  pms.addParam("device", CApplication.getDeviceId_2());
                  // id comes from the adapter's getItemId override, so it is the order's own id,
                  // not the row position.
                  pms.addParam("id",id);
                  String  url=pms.getUrl("http://192.168.19.67:8001/owner/order/detail.ashx?");
                  Log.d("ORDER_DETAIL", url);
                  final ProgressDialog dialog=createDialog(org.pelvotro.ee.R.string.dialog_loading);
                  FinalHttp fh=new FinalHttp();
                  fh.get(url, new AjaxCallBack<String>() {
                      @Override
                      public void onSuccess(String res) {
                          ResultInfo json=GsonHelper.fromJson(res,ResultInfo.class);
                          // On success the whole response string is passed unparsed as the
                          // ORDER_DETAIL extra, and the back title is the order tab label.
                          if(json.Result==0){
                              Intent intent=new Intent(baseActivity, OrderDetailFragmentActivity.class);
                              intent.putExtra("BACK_TITLE", getString(R.string.tab_order));
                              intent.putExtra("ORDER_DETAIL",res);
                              startActivity(intent);
                          }else{
                              // Falls back to the generic unknown-error text when the server
                              // message is null or empty.
                              String s=Guard.isNullOrEmpty(json.Message)?getString(R.string.tip_unknown_error):json.Message;
                              toastSlow(s);
                          }

                          // The dialog is dismissed on both the success and failure paths,
                          // whatever the Result value.
                          dialog.dismiss();
                      }

                      @Override
                      public void onFailure(Throwable t, int errCode, String strMsg) {
                          Log.e( "OrderQuotingFragment", "[errCode=" + errCode + "][strMsg=" + strMsg +"]");
                          dialog.dismiss();
                          toastSlow(R.string.tip_server_error);
                      }
                  });
              }
            }
        });

        _jsonAdapter=new CommonAdapter<OrderListReturn.OrdersEntity>(getActivity(),_orders,R.layout.list_item_order_shipping){
            @Override
            public long getItemId(int position) {
                // A null entry gives id 0, which is then sent as the detail id on tap.
                OrderListReturn.OrdersEntity item=_listData.get(position);
                return  item!=null?item.getId():0;
            }

            @Override
            public void convert(ViewHolder helper, OrderListReturn.OrdersEntity item) {
                helper.setText(R.id.labFromArea, areaHelper.getAreaName(Integer.toString(item.getFrom())));
                helper.setText(R.id.labToArea, areaHelper.getAreaName(Integer.toString(item.getTo())));
                helper.setText(R.id.labSendTime, ParamTool.fromTimeSeconds(item.getCreateTime()));
                helper.setText(R.id.labGoodsType, item.getGoodsType());
                helper.setText(R.id.labGoodsAmount, ParamTool.toString(item.getGoodsAmount()));
                helper.setText(R.id.labUnit,item.getGoodsUnit());
                helper.setText(R.id.labPayPoint,EnumHelper.getCnName(item.getPayPoint(), PayPoint.class));

                // When the price type equals the carload label, the total is unit price times
                // amount, e.g. price 50 and amount 20 show 1000; any other type shows the price
                // itself as the total.
                if(getString(R.string.lab_carload).equals(item.getPriceCalType())){
                    helper.setText(R.id.labTotalPrice, ParamTool.toString(item.getPrice() * item.getGoodsAmount()));
                }else{
                    helper.setText(R.id.labTotalPrice, ParamTool.toString(item.getPrice()));
                }

                OrderListReturn.OrdersEntity.BearerEntity bearer=item.getBearer();
                if(bearer==null)
                    bearer=new OrderListReturn.OrdersEntity.BearerEntity();
                helper.setText(R.id.labName, bearer.getName());
                helper.setText(R.id.labCPH, bearer.getPlate());
            }
        };

        _listView.setAdapter(_jsonAdapter);
    }

    void asyncLoadingData(){
        // With no network nothing is requested and the refresh indicator is not stopped here.
        if(ClientStatus.getNetWork(baseActivity)){
            HttpParams pms=new HttpParams();
            pms.addParam("device", CApplication.getDeviceId_2());
            pms.addParam("type",_listType.toName());
            pms.addParam("pagesize",_pageSize);
            pms.addParam("page",_pageIndex);

            String url=pms.getUrl("http://192.168.19.67:8001/owner/order/list.ashx?");
            Log.d("RequestURL",url);

            FinalHttp fh=new FinalHttp();
            fh.get(url, new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String res) {
                    OrderListReturn json = GsonHelper.fromJson(res, OrderListReturn.class);
                    if (json.Result == 0) {

                        List<OrderListReturn.OrdersEntity> list=json.getOrders();
                        // An empty or null page undoes the increment: index 2, pull-up makes 3,
                        // empty result returns it to 2, so the next pull-up asks for page 3 again.
                        if (list != null && list.size() != 0) {
                            _orders.addAll(list);
                            _jsonAdapter.notifyDataSetChanged();
                        } else {
                            Log.d("OrderQuotingFramgment","没有找到下一页数据");
                            _pageIndex--;
                        }

                        // onRefreshComplete is called in every branch so the pull indicator always
                        // stops once a response arrives.
                        _listView.onRefreshComplete();
                    }else{
                        // A non-zero Result is treated like an empty page: the index rolls back
                        // and nothing is added.
                        _pageIndex--;
                        _listView.onRefreshComplete();
                        toastSlow(R.string.tip_inner_error);
                    }
                }

                @Override
                public void onFailure(Throwable t, int errCode, String strMsg) {
                    Log.e("Login.onFailure", "[errCode=" + errCode + "][strMsg=" + strMsg +"]");
                    // A transport failure also rolls back the index, so a retry asks for the same
                    // page.
                    _pageIndex--;
                    _listView.onRefreshComplete();
                    toastSlow(R.string.tip_server_error);
                }
            });
        }
    }


}
