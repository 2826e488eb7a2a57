/*
 * Runs a three-stage network diagnosis for a view and also uploads a diagnosis report. The stages
 * are a timed router check, DNS resolution of the app's service hosts, and a one-packet ping of
 * each resolved address. goRouter resets all shared state through clearData, goDnsAnalysis fills
 * hostList and then ipList and ipMap one host at a time, and goServer walks ipList to fill
 * pingIpMap, so the three are expected in that order. Each lookup and ping runs on the io
 * scheduler, and its result comes back on the main thread, where the callback starts the next
 * item. The view gets a whole map only after the last item.
 */
package cn.braletor.ott.education.mvp.presenter;

import android.text.TextUtils;

import cn.braletor.ott.education.AppConstant;
import cn.braletor.ott.education.base.BasePresenter;
import cn.braletor.ott.education.entity.DeviceReportData;
import cn.braletor.ott.education.http.exception.ApiException;
import cn.braletor.ott.education.mvp.contract.NetworkDiagnosisContract;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NetworkDiagnosisPresenter extends BasePresenter<NetworkDiagnosisContract.View,NetworkDiagnosisContract.Model> implements NetworkDiagnosisContract.Presenter {

    public NetworkDiagnosisPresenter(NetworkDiagnosisContract.View view,
                                     NetworkDiagnosisContract.Model model) {
        super(view, model);
    }

    /**
     * Each field holds the subscription of the step in progress, so a new lookup, ping or timer
     * can replace the one before it. speedLooper is also disposed from inside its own tick.
     */
    private Disposable dnsDisposable,pingIPDisposable,speedLooper;

    /**
     * Counts timer ticks since the last clearData; goRouter compares it with its tick target of 5
     * or 2.
     */
    private int count = 0;

    @Override
    public void goRouter() {

        // Resets count and every list, so a repeated diagnosis starts from zero instead of
        // appending to the previous run's hosts and results.
        clearData();
        if (AppConstant.isNetConnect){//有网络
            AppConstant.isMonitoringNetSpeed = true;
            // Ticks once a second, starting after one second. On the fifth tick, about five
            // seconds in, the view is told the router is reachable, the speed-monitoring flag set
            // above is cleared and the timer disposes itself.
            speedLooper = Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> {
                        count++;
                        if (count == 5) {
                            ((NetworkDiagnosisContract.View)mRootView).setRouter(true,true);
                            AppConstant.isMonitoringNetSpeed = false;
                            speedLooper.dispose();
                        }
                    }, throwable -> {
                    });
        }else {
            // Without a connection the result comes sooner: on the second tick, about two seconds
            // in, the view gets a negative router result and the timer stops.
            speedLooper = Flowable.interval(1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(bindLifecycle())
                    .subscribe(aLong -> {
                        count++;
                        if (count == 2) {
                            ((NetworkDiagnosisContract.View)mRootView).setRouter(false,false);
                            speedLooper.dispose();
                        }
                    }, throwable -> {
                    });
        }

    }

    /**
     * Hosts to resolve, in a fixed order, filled by goDnsAnalysis.
     */
    private ArrayList<String> hostList = new ArrayList<>();
    /**
     * Addresses from lookups that emitted, in lookup order, with an empty string where the result
     * failed checkIP; goServer pings these.
     */
    private ArrayList<String> ipList = new ArrayList<>();
    /**
     * Maps each host to its address or an empty string; a host that appears twice keeps only its
     * last result.
     */
    private HashMap ipMap = new HashMap();
    /**
     * Maps each address to "1" for a reply or "0" otherwise; equal addresses, including repeated
     * empty strings, share one entry.
     */
    private HashMap pingIpMap = new HashMap();
    /**
     * Index of the next host or address to process; each is advanced right after the request for
     * the previous index is started.
     */
    private int ipCount = 0,pingCount = 0;

    @Override
    public void goDnsAnalysis() {
        ipCount = 0;
        // Ten hosts are queued. getHost yields an empty string for a null URL or one without
        // "://", and that empty entry is still resolved in turn.
        hostList.add(getHost(AppConstant.BMS_BASE_URL));
        hostList.add(getHost(AppConstant.OMS_BASE_URL));
        hostList.add(getHost(AppConstant.UMS_BASE_URL));
        hostList.add(getHost(AppConstant.VOD_BASE_URL));
        hostList.add(getHost(AppConstant.CRM_BASE_URL));
        hostList.add(getHost(AppConstant.TSS_BASE_URL));
        hostList.add(getHost(AppConstant.REPORT_BASE_URL));
        hostList.add(getHost(AppConstant.H5_ORDER_URL));
        hostList.add(getHost(AppConstant.ALIYUNAddress));
        hostList.add(getHost(AppConstant.SONGAddress));

        // Starts the chain at index 0 and moves ipCount to 1. The result arrives later on the main
        // thread, so the increment has already happened when onNext reads ipCount.
        getIp(hostList.get(ipCount));
        ipCount++;

    }

    /**
     * Resolves one host name on the io scheduler. On the main thread it records the result, then
     * resolves hostList[ipCount] or, once ipCount passes the last index, hands ipMap to the view.
     * Trace with ten hosts: after index 9 is started, ipCount is 10, and 10 > 9 ends the chain.
     */
    public void getIp(String domainName) {
        // Disposes the previous lookup's subscription before starting a new one, so only one
        // lookup is tracked at a time.
        if (dnsDisposable != null) {
            dnsDisposable.dispose();
            dnsDisposable = null;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                InetAddress addr = null;
                try {
                    addr = InetAddress.getByName(domainName);
                    String sIP = addr.getHostAddress();
                    emitter.onNext(sIP);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    // A failed lookup still emits, as an empty string, so the chain moves on to
                    // the next host.
                    emitter.onNext("");
                }
            }
        })
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        dnsDisposable = d;
                    }

                    @Override
                    public void onNext(String ip) {
                        // An address that fails checkIP is stored as an empty string in both the
                        // map and the list, so each onNext adds exactly one ipList entry.
                        ipMap.put(domainName,checkIP(ip) ? ip : "");
                        ipList.add(!checkIP(ip) ? "" : ip);
                        if (ipCount > hostList.size() - 1) {
                            ((NetworkDiagnosisContract.View)mRootView).setDnsAnalysis(ipMap);
                        } else {
                            getIp(hostList.get(ipCount));
                            ipCount++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is recorded as an empty address in ipMap only; the chain then
                        // continues exactly as in onNext.
                        ipMap.put(domainName,"");
                        if (ipCount > hostList.size() - 1) {
                            ((NetworkDiagnosisContract.View)mRootView).setDnsAnalysis(ipMap);
                        } else {
                            getIp(hostList.get(ipCount));
                            ipCount++;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }



    /**
     * 检验IP是否合法
     * @param ip IP地址
     * @return 布尔值
     */
    public boolean checkIP(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        String trimmedIp = ip.trim();
        // 验证IP是否合法
        if (trimmedIp.length() < 6 || trimmedIp.length() > 15) {
            return false;
        }

        try {
            Pattern pattern = Pattern.compile("^(?:(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(?:25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$");
            Matcher matcher = pattern.matcher(ip);

            return matcher.matches();
        } catch (PatternSyntaxException e) {
            return false;
        }
    }

    /**
     * 获取主机名
     * @param url url链接
     * @return 主机名
     */
    public String getHost(String url) {
        // A null URL yields an empty string.
        if (url == null) {
            return "";
        }
        String hostName = "";
        String[] arrSplit = url.split("://");
        if (arrSplit.length > 1) {
            if (arrSplit[1].contains("/")) {
                arrSplit = arrSplit[1].split("/");
                hostName = arrSplit[0];
                if (hostName.contains(":")) {
                    arrSplit = hostName.split(":");
                    hostName = arrSplit[0];
                }
            } else {
                if (arrSplit[1].contains(":")) {
                    arrSplit = arrSplit[1].split(":");
                    hostName = arrSplit[0];
                } else {
                    hostName = arrSplit[1];
                }
            }
        }
        return hostName;
    }

    @Override
    public void goServer() {
        // Starts the ping chain at index 0 of ipList, which must already hold the addresses from a
        // finished goDnsAnalysis pass; on an empty list, get(0) throws IndexOutOfBoundsException.
        pingIPAddress(ipList.get(pingCount));
        pingCount++;
    }

    @Override
    public void goDiagnosisReport(int reportType,HashMap<String,String> paramsMap,HashMap<String,String> itemMap) {
        // Uploads the caller's report parameters and items through the model. The view gets the
        // returned code, or the failure tagged FEED_BACK_INTERNET.
        mModel.requestDiagnosisReport(reportType,paramsMap,itemMap).as(bindLifecycle()).subscribe(new cn.braletor.ott.education.http.manager.Observer<DeviceReportData>() {
            @Override
            public void onSuccess(DeviceReportData data) {
                ((NetworkDiagnosisContract.View)mRootView).setDiagnosisReport(data.getCode());
            }

            @Override
            public void onFail(ApiException e) {
                e.setErrorName(AppConstant.FEED_BACK_INTERNET);
                ((NetworkDiagnosisContract.View)mRootView).onError(e);
            }

        });
    }

    /**
     * Pings one address on the io scheduler. On the main thread it stores the result in pingIpMap,
     * then pings ipList[pingCount] or, past the last index, hands the map to the view; pingCount
     * advances the same way ipCount does in getIp.
     */
    public void pingIPAddress(String ipAddress) {
        if (pingIPDisposable != null) {
            pingIPDisposable.dispose();
            pingIPDisposable = null;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                Runtime run = Runtime.getRuntime();
                Process process = null;
                try {
                    // Sends one echo request (-c 1) with a three-second deadline (-w 3). The
                    // process exit code decides the result, and 0 means a reply came back.
                    process = run.exec("ping -c 1 -w 3 " + ipAddress);
                    int i = process.waitFor();
                    if (i == 0) {
                        // 连接成功
                        emitter.onNext("1");
                    } else {
                        // 连接失败
                        emitter.onNext("0");
                    }
                } catch (InterruptedException | IOException e) {
                    e.printStackTrace();
                    // A failure to start or wait on the process counts as unreachable, so the
                    // chain still continues.
                    emitter.onNext("0");
                }
            }
        })

        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(bindLifecycle())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        pingIPDisposable = d;
                    }

                    @Override
                    public void onNext(String result) {
                        pingIpMap.put(ipAddress,result);
                        if (pingCount > ipList.size() - 1) {
                            ((NetworkDiagnosisContract.View)mRootView).setServer(pingIpMap);
                        } else {
                            pingIPAddress(ipList.get(pingCount));
                            pingCount++;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is recorded as unreachable and the chain continues to the next
                        // address.
                        pingIpMap.put(ipAddress,"0");
                        if (pingCount > ipList.size() - 1) {
                            ((NetworkDiagnosisContract.View)mRootView).setServer(pingIpMap);
                        } else {
                            pingIPAddress(ipList.get(pingCount));
                            pingCount++;
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Resets every counter and collection used by the three stages; the disposables are left as
     * they are.
     */
    public void clearData(){
        count = 0;
        hostList.clear();
        ipList.clear();
        ipMap.clear();
        pingIpMap.clear();
        ipCount = 0;
        pingCount = 0;
    }

}
