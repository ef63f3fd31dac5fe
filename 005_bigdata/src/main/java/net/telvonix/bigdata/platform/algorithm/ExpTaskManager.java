/*
 * Starts, stops and queries experiment tasks on a calculation engine over HTTP. Before the start
 * request, HttpFS writes each task's JSON config to HDFS. The engine base URL is rebuilt from
 * config on every call, so a replaced config takes effect at once, and setConfig also repoints the
 * shared HttpFS. Start and stop return a Tuple of the engine's success flag and msg, or (false,
 * "") when no response came back. Both status queries go through dealResult, which yields null
 * when there is no response, when success is false or missing, or when there is no data object.
 */
package net.telvonix.bigdata.platform.algorithm;

import cn.hutool.core.lang.Tuple;
import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.log.StaticLog;

import java.util.HashMap;
import java.util.Map;

import net.telvonix.bigdata.platform.hdfs.HttpFS;
import net.telvonix.bigdata.platform.model.PlatformConfig;
import net.telvonix.bigdata.utils.WebHelper;

/**
 * 实验管理类
 * 1、负责实验的启动、停止
 * 2、负责实验详细的输入参数的生成与保存
 * 3、负责实验的进度查询
 **/
public class ExpTaskManager {
    //平台配置信息
    private PlatformConfig config;

    //http方式访问hdfs的类
    private HttpFS httpFS;

    public PlatformConfig getConfig() {
        return config;
    }

    public void setConfig(PlatformConfig config) {
        this.config = config;
        // The existing HttpFS is repointed rather than rebuilt; without these two lines, config
        // writes would still go to the previous HDFS host.
        httpFS.setHdfsIp(config.getHdfsIp());
        httpFS.setHdfsPort(config.getHdfsPort());
    }

    //计算引擎的访问url地址
    private String getCalcEngineUrl(){
        return StrUtil.format("http://{}:{}",config.getCalcEngineIp(),config.getCalcEnginePort());
    }

    public ExpTaskManager(PlatformConfig config){
        this.config=config;
        httpFS=new HttpFS(config.getHdfsIp(),config.getHdfsPort());
    }

    /**
     *  启动实验
     * @param taskInfo 算法任务信息
     * @param user 执行实验的用户，为空时使用default
     * @return 启动结果,Tuple(是否启动成功(boolean), 不成功原因(String))
     */
    public Tuple startExperiment(ExpTaskInfo taskInfo,String user) {
        //1、组织实验在hdfs上的存储路径
        String path = config.getExperimentResultPath();
        // This guarantees a trailing slash before the user segment is joined. For example, "/exp"
        // with user "default", expNo "E1" and taskId "T9" becomes "/exp/default/E1/T9/".
        path += path.endsWith("/") ? "" : "/";
        if(StrUtil.isBlank(user)){
            user="default";
        }
        path = StrUtil.format("{}{}/{}/{}/", path,user,taskInfo.getExpNo(), taskInfo.getTaskId());
        // The result path is set before serialising, so both the HDFS config file and the engine
        // request body carry it.
        taskInfo.setResultPath(path);
        String data=JSONUtil.toJsonStr(taskInfo);
        //2、写实验的任务详细信息配置到hdfs
        if (httpFS.writeText(path + "task.config",user,data)) {
            StaticLog.info(StrUtil.format("任务：{} 的配置文件已经写入到HDFS", taskInfo.getTaskId()));
        } else {
            StaticLog.info(StrUtil.format("任务：{} 的配置文件写入到HDFS失败！", taskInfo.getTaskId()));
        }

        //3 给计算引擎发送启动命令
        String url = getCalcEngineUrl() + "/calcEngine/algorithm/start";
        HttpResponse httpResponse = WebHelper.postJson(url, data,0,null);
        if (httpResponse == null) {
            return new Tuple(false, "");
        } else {
            String body = httpResponse.body();
            JSONObject jsonObject = JSONUtil.parseObj(body);
            //success表示当前的指令是否成功（是否是有效指令）
            //msg表示如果指令无效则表示为什么无效
            return new Tuple(jsonObject.getBool("success"), jsonObject.getStr("msg"));
        }
    }

    /**
     *  停止实验
     * @param taskId 任务ID
     * @return 停止结果,Tuple(是否停止成功(boolean), 不成功原因(String))
     */
    public Tuple stopExperiment(String taskId) {
        String url = getCalcEngineUrl() + "/calcEngine/algorithm/stop?taskId=" + taskId;
        HttpResponse httpResponse = WebHelper.get(url);
        if (httpResponse == null) {
            return new Tuple(false, "");
        } else {
            String body = httpResponse.body();
            JSONObject jsonObject = JSONUtil.parseObj(body);
            //success表示当前的指令是否成功（是否是有效指令）
            //msg表示如果指令无效则表示为什么无效
            return new Tuple(jsonObject.getBool("success"), jsonObject.getStr("msg"));
        }
    }

    /**
     *  获取实验任务的状态
     * @param taskIds 任务ID,多个时采用","分隔
     * @return 任务状态结果,key表示taskId，value表示任务的状态
     */
    public Map<String, ExpTaskStatus> getExpTaskStatus(String taskIds) {
        //组织url地址
        String url=getCalcEngineUrl() + "/calcEngine/algorithm/status?taskId=" + taskIds;
        return dealResult(url);
    }

    /**
     *  获取实验任务的状态
     * @param url 要执行的url地址
     * @return 任务状态结果,key表示taskId，value表示任务的状态
     */
    private Map<String, ExpTaskStatus> dealResult(String url) {
        HttpResponse httpResponse = WebHelper.get(url);
        if (httpResponse == null) {
            return null;
        } else {
            String body = httpResponse.body();
            JSONObject jsonObj = JSONUtil.parseObj(body);
            // The default of false makes a reply without a success field count as failure.
            if(!jsonObj.getBool("success", false)){
                return null;
            }
            JSONObject data=jsonObj.getJSONObject("data");
            if(data==null){
                return null;
            }
            //返回的数据是一个map数据，key表示任务ID（taskId），value表示任务的执行状态
            Map<String, ExpTaskStatus> mapResult = new HashMap<>();
            // Each key is a task ID. With ignoreError set to true, fields that fail to convert are
            // skipped instead of aborting the whole map.
            for (String str : data.keySet()) {
                JSONObject jsonObject = data.getJSONObject(str);
                ExpTaskStatus expTaskStatus=JSONUtil.toBean(jsonObject, ExpTaskStatus.class,true);
                mapResult.put(str, expTaskStatus);
            }
            return mapResult;
        }
    }

    /**
     *  获取所有的实验任务的状态
     * @return 任务状态结果,key表示taskId，value表示任务的状态
     */
    public Map<String, ExpTaskStatus>  getAllExpTaskStatus(){
        //组织url地址
        String url=getCalcEngineUrl() + "/calcEngine/algorithm/status";
        return dealResult(url);
    }
}
